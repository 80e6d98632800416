/*
 * Shows a paged goods list for one main menu position, with optional sub-category tabs, an ad
 * banner and a featured top item placed above the rows as list headers. onCreateView builds the
 * headers, and creation, a tab tap or pull-to-refresh calls callGoodsInfo(true), which resets the
 * page and lists and posts category, orderType and page to the goods endpoint. successListener
 * appends the returned rows, replaces the top item and banner data, then setListItem binds or
 * refreshes the adapter and posts updateListHeaderInfo to the UI thread. Reaching the end of the
 * list asks for the next page through onScroll, which mHasRequestedMore gates so paging continues
 * only after a full page.
 */
package kr.co.torderen.newmonk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.torderen.newmonk.CustomScrollView.HidingScrollListener;
import kr.co.torderen.newmonk.CustomScrollView.ObservableListView;
import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.GoodsGridAdapter;
import kr.co.torderen.newmonk.common.BaseCommonFragment;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.ImageUtil;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;
import kr.co.lorvotec.common.util.ParseUtil;

/*굿즈메인 화면*/
public class GoodsMain extends BaseCommonFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String TAG = "GoodsMain";

    /*주문순 등 일시 변수저장용*/
    String orderType = "reg_date", category = "0";
    /**
     * Index into CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE taken from the arguments; it
     * also picks the spacer header (positions 0 to 2) and which tab layout is inflated.
     */
    int main_menu_position = 0;

    /**
     * The image path is joined to CommonGlobal.HOST, and an empty value hides the banner. A reset
     * does not clear these, so the last banner stays until a successful response replaces it.
     */
    String ad_info_img = "", ad_info_url = "";
    /**
     * Zero-based page number sent as "page". It returns to 0 on a reset and rises only after a
     * full page arrives.
     */
    int page = 0;
    /**
     * Tab index (0 to 3) of the last tapped tab, passed to the adapter only when a new adapter is
     * built after a reset.
     */
    int nClickSubMenuIndex = 0;

    /*Controls*/
    private ObservableListView mListView;
    private GoodsGridAdapter mAdapter;
    /**
     * A reset replaces goodsList with a new instance while an existing adapter keeps the list it
     * was built with, so mAdapter is nulled in the same step. Only the first entry of topGoodsList
     * is displayed.
     */
    ArrayList<kr.co.torderen.newmonk.model.goods_info> goodsList, topGoodsList;
    /**
     * True while a request is pending or after a short or failed page; onScroll pages only while
     * it is false.
     */
    private boolean mHasRequestedMore;

    /**
     * Views of the list_item_goods_header_v3 header, looked up again each time onCreateView runs.
     */
    ImageView ivBanner;
    LinearLayout layoutGoodsTop;
    TextView header_text_freetrans;
    ImageView header_img_hotdeal;
    ImageView header_img_goods;
    TextView header_text_subject;
    TextView header_text_sub_subject;
    TextView header_text_price;
    Button btShare;

    /**
     * With the instance retained, fields survive a configuration change, but onCreateView still
     * triggers a reset load for each new view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.goods_main, container, false);

        // category from the arguments is kept only when no tab layout is wired; otherwise the
        // first tab's simulated click overwrites it.
        main_menu_position = getArguments().getInt("main_menu_position");
        category = getArguments().getString("category");

        mListView = (ObservableListView) rootView.findViewById(R.id.listview);

        // For example, position 1 gives header_space_two, while position 3 or higher gives 0 and
        // no spacer layout is inflated.
        int headerRID = main_menu_position == 0 ? R.layout.header_space
                : main_menu_position == 1 ? R.layout.header_space_two
                : main_menu_position == 2 ? R.layout.header_space_three
                : 0;

        View headerView = null;
        if (headerRID != 0) {
            headerView = inflater.inflate(headerRID, null);
        }
        mListView.addHeaderView(headerView);

        View subHeaderContentView = null;

        /*서브메뉴 개수에 따라 헤더 보여주기 분류*/
        if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 1) {
            setSubHeader(0, subHeaderContentView);
        } else if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 2) {
            subHeaderContentView = main_menu_position == 0 ? inflater.inflate(R.layout.list_item_cont_header_two, null)
                    : main_menu_position == 2 ? inflater.inflate(R.layout.list_item_cont_header_two_more, null)
                    : null;

            setSubHeader(2, subHeaderContentView);
        } else if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 3) {
            subHeaderContentView = inflater.inflate(R.layout.list_item_cont_header_three, null);

            setSubHeader(3, subHeaderContentView);
        } else if (CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 4) {
            subHeaderContentView = inflater.inflate(R.layout.list_item_cont_header_four, null);

            setSubHeader(4, subHeaderContentView);
        }

        // Added after the tab view, so the header order is spacer, tabs, then banner and top item;
        // both start hidden until updateListHeaderInfo fills them.
        View listHeaderView = getActivity().getLayoutInflater().inflate(R.layout.list_item_goods_header_v3, null);
        ivBanner = (ImageView) listHeaderView.findViewById(R.id.ivBanner);
        ivBanner.setVisibility(View.GONE);

        layoutGoodsTop = (LinearLayout) listHeaderView.findViewById(R.id.layoutGoodsTop);
        layoutGoodsTop.setVisibility(View.GONE);

        header_img_hotdeal = (ImageView) listHeaderView.findViewById(R.id.img_hotdeal);
        header_img_goods = (ImageView) listHeaderView.findViewById(R.id.img_goods);
        header_text_subject = (TextView) listHeaderView.findViewById(R.id.text_subject);
        header_text_sub_subject = (TextView) listHeaderView.findViewById(R.id.text_sub_subject);
        header_text_price = (TextView) listHeaderView.findViewById(R.id.text_price);
        header_text_freetrans = (TextView) listHeaderView.findViewById(R.id.text_freetrans);
        btShare = (Button) listHeaderView.findViewById(R.id.btShare);
        btShare.setVisibility(View.GONE);

        mListView.addHeaderView(listHeaderView);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_reflash);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_header_color));
        // A refresh reloads from page 0 with the current category and orderType, so the selected
        // tab is kept.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callGoodsInfo(true);
            }
        });

        // Reset load for the current category and orderType; the adapter is created fresh when the
        // response arrives.
        callGoodsInfo(true);

        return rootView;
    }

    /*상단 헤더 생성*/
    public void setSubHeader(int view_num, View v) {
        if (v != null) {
            if (view_num >= 1) {
                // The first tab sorts by "reg_date" and uses category entry 0 of this menu.
                v.findViewById(R.id.btn_tab_01).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        // Null checks are needed because the two- and three-tab layouts lack the
                        // higher tab ids.
                        if(v.findViewById(R.id.btn_tab_01) != null) v.findViewById(R.id.btn_tab_01).setSelected(true);
                        if(v.findViewById(R.id.btn_tab_02) != null) v.findViewById(R.id.btn_tab_02).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_03) != null) v.findViewById(R.id.btn_tab_03).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_04) != null) v.findViewById(R.id.btn_tab_04).setSelected(false);

                        nClickSubMenuIndex = 0;
                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][0];
                        orderType = "reg_date";

                        callGoodsInfo(true);
                    }
                });
            }

            // Tabs 2 to 4 each use their own category entry and sort by "like_cnt".
            if (view_num >= 2) {
                v.findViewById(R.id.btn_tab_02).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        if(v.findViewById(R.id.btn_tab_01) != null) v.findViewById(R.id.btn_tab_01).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_02) != null) v.findViewById(R.id.btn_tab_02).setSelected(true);
                        if(v.findViewById(R.id.btn_tab_03) != null) v.findViewById(R.id.btn_tab_03).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_04) != null) v.findViewById(R.id.btn_tab_04).setSelected(false);

                        nClickSubMenuIndex = 1;
                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][1];
                        orderType = "like_cnt";

                        callGoodsInfo(true);
                    }
                });
            }
            if (view_num >= 3) {
                v.findViewById(R.id.btn_tab_03).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        if(v.findViewById(R.id.btn_tab_01) != null) v.findViewById(R.id.btn_tab_01).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_02) != null) v.findViewById(R.id.btn_tab_02).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_03) != null) v.findViewById(R.id.btn_tab_03).setSelected(true);
                        if(v.findViewById(R.id.btn_tab_04) != null) v.findViewById(R.id.btn_tab_04).setSelected(false);

                        nClickSubMenuIndex = 2;
                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][2];
                        orderType = "like_cnt";

                        callGoodsInfo(true);
                    }
                });
            }
            if (view_num >= 4) {
                v.findViewById(R.id.btn_tab_04).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        if(v.findViewById(R.id.btn_tab_01) != null) v.findViewById(R.id.btn_tab_01).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_02) != null) v.findViewById(R.id.btn_tab_02).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_03) != null) v.findViewById(R.id.btn_tab_03).setSelected(false);
                        if(v.findViewById(R.id.btn_tab_04) != null) v.findViewById(R.id.btn_tab_04).setSelected(true);

                        nClickSubMenuIndex = 3;
                        category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][3];
                        orderType = "like_cnt";

                        callGoodsInfo(true);
                    }
                });
            }
            // The simulated click selects the first tab and sends the initial request, replacing
            // the category read from the arguments.
            v.findViewById(R.id.btn_tab_01).callOnClick();

            // The tab bar joins the list after the spacer and before the banner header.
            mListView.addHeaderView(v);
        } else {

            callGoodsInfo(true);
        }
    }

    /**
     * With isReset false the page, lists and adapter are kept, so the response is appended to the
     * current rows.
     */
    public void callGoodsInfo(boolean isReset) {

        if (isReset) {
            mAdapter = null;
            page = 0;
            goodsList = new ArrayList<kr.co.torderen.newmonk.model.goods_info>();
            topGoodsList = new ArrayList<kr.co.torderen.newmonk.model.goods_info>();
            // Setting the guard stops onScroll from paging before this reset's first response
            // arrives.
            mHasRequestedMore = true;
        }

        /*리스트 가져오기*/
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("category", category);
        params.put("orderType", orderType);
        // page is sent as a string; after a reset it is 0.
        params.put("page", ParseUtil.getString(page));

        callNetwork("/api/api_goods_info.php", params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the list on the first response after a reset, or refreshes the existing adapter for
     * appended pages, then schedules the header update.
     */
    public void setListItem() {
        if (mAdapter == null) {
            // The adapter holds the current goodsList, so later addAll calls become visible via
            // notifyDataSetChanged alone.
            mAdapter = new GoodsGridAdapter(aq, goodsList, nClickSubMenuIndex);
            mListView.setAdapter(mAdapter);

            // Every override here is empty, so toolbar hiding relies on HidingScrollListener's own
            // handling of the toolbar container from Main.
            mListView.setScrollViewCallbacks(new HidingScrollListener(getActivity().getApplicationContext(), Main._mToolbarContainer, Main._mToolbarHeight, mListView, null) {

                @Override
                public void onMoved(int distance) {
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });

            // Scroll and click listeners are set only once an adapter exists, so paging cannot
            // start before the first response.
            mListView.setOnScrollListener(this);
            mListView.setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        postUpdateListHeaderInfo();
    }

    private void postUpdateListHeaderInfo() {
        // Needs an attached Activity; getActivity() is used directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListHeaderInfo();
            }
        });
    }

    private void updateListHeaderInfo() {
        // 광고 이미지
        if (TextUtils.isEmpty(ad_info_img)) {
            ivBanner.setImageDrawable(null);
            ivBanner.setVisibility(View.GONE);
        } else {
            ivBanner.setVisibility(View.VISIBLE);

            String imgUrl = CommonGlobal.HOST + ad_info_img;
            ImageUtil.setImage(aq, ivBanner, imgUrl);
            ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing when the URL is empty, even though the banner image
                    // is shown.
                    if (!TextUtils.isEmpty(ad_info_url)) {
                        // 웹 페이지 열기
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_info_url));
                        aq.getContext().startActivity(intent);
                    }
                }
            });
        }

        // 상단 베스트 굿즈
        if (topGoodsList.size() > 0) {
            // Only the first top item is displayed; the rest of topGoodsList is ignored here.
            layoutGoodsTop.setVisibility(View.VISIBLE);

            final kr.co.torderen.newmonk.model.goods_info info = topGoodsList.get(0);

            // 무료배송. 핫딜
            if ("Y".equals(info.getHotdeal_yn())) {
                header_img_hotdeal.setVisibility(View.VISIBLE);
            } else {
                header_img_hotdeal.setVisibility(View.GONE);
            }

            header_text_freetrans.setVisibility(View.VISIBLE);
            header_text_freetrans.setText(info.getGoods_freetran());

            // The new-goods marker is looked up through aq by id instead of through
            // listHeaderView.
            if ("Y".equals(info.getNew_icon())) {
                aq.id(R.id.mgNewGoods).visibility(View.VISIBLE);
            } else {
                aq.id(R.id.mgNewGoods).visibility(View.GONE);
            }

            // Without an image path the goods image is cleared so the previous item's picture is
            // not reused.
            if(info.getImg_path() != null && info.getImg_path().size() > 0){
                ImageUtil.setImage(aq, header_img_goods, CommonGlobal.HOST + info.getImg_path().get(0));
            } else  {
                header_img_goods.setImageDrawable(null);
            }

            header_text_subject.setText(info.getTitle());
            header_text_sub_subject.setText(info.getSubTitle());
            header_text_price.setText(info.getGoods_price());

            layoutGoodsTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DetailView 띄우기
                    Intent intent = new Intent(aq.getContext(), DetailView.class);

                    // 콘텐츠 타입이 1인 첫 메뉴 위치 찾기
                    int menuIndex;
                    // The empty loop stops at the first menu whose content type is 1; for example,
                    // types {0, 0, 1} leave menuIndex at 2.
                    for (menuIndex = 0; menuIndex < CommonGlobal.MENU_CONTENT_TYPE.length && CommonGlobal.MENU_CONTENT_TYPE[menuIndex] != 1; menuIndex++) {
                    }

                    // The detail screen receives that menu's first category as ContentType, along
                    // with this item's id.
                    intent.putExtra("ContentType", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[menuIndex][0]);
                    intent.putExtra("InfoId", info.getInfo_id());
                    intent.putExtra("share_yn", "N");
                    startActivity(intent);
                    }
            });
        } else {
            layoutGoodsTop.setVisibility(View.GONE);
        }

        // mAdapter is non-null here because setListItem creates it before posting this update.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "onScrollStateChanged:" + scrollState);
    }

    /**
     * loadMore becomes true when the last visible row reaches the total count, headers included;
     * for example, 10 + 5 >= 15 triggers a request.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mHasRequestedMore) {
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            if (loadMore) {
                // The guard is set before the request so further scroll events in the same pass do
                // not send duplicates.
                mHasRequestedMore = true;
                callGoodsInfo(false);
            }
        }
    }

    @Override
    public void successListener(String result, String url) {
        // getView() must still be available; the spinner stops for any endpoint.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash);
        swipeRefreshLayout.setRefreshing(false);

        if (url.equals("/api/api_goods_info.php")) {
            kr.co.torderen.newmonk.model.api_goods_info goods = JsonToModel.init(aq.getContext()).getGoodsInfo(result);

            // When the code is not "S" or the page is empty, the page and banner stay as they were
            // and the guard stays true, so scrolling requests no more pages.
            if (goods.getRet_code().equals("S") && goods.getGoods_info().size() > 0) {
                // Rows are appended, so a page after a reset fills the new empty list.
                goodsList.addAll(goods.getGoods_info());

                // The top item and ad data are replaced by each page's response instead of being
                // accumulated.
                topGoodsList.clear();
                topGoodsList.addAll(goods.getTop_goods_info());

                ad_info_img = goods.getAd_info_img();
                ad_info_url = goods.getAd_info_url();

                setListItem();

                // Top items count toward the page size; for example, with a size of 20, 18 rows
                // plus 2 top items count as full and the page advances, while 18 plus 0 ends
                // paging.
                if(goods.getGoods_info().size() + topGoodsList.size() >= CommonGlobal.GOODS_PAGING_SIZE) {
                    mHasRequestedMore = false;

                    page++;
                }
            } else if (mAdapter == null) {
                // After a reset, an empty page or an error code still replaces the previous rows.
                setListItem();
            }
        }
    }

    @Override
    public void errorListener(String result, String url) {
        // Only the spinner stops; the guard stays true, so paging halts until a refresh or tab tap
        // resets it.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
