/*
 * Shows the signed-in member's favorites in a paged grid and opens the detail screen for a tapped
 * item. init wires pull-to-refresh and calls callFavoInfo(true), which resets paging state and
 * posts the member id and page number through callNetwork; successListener appends each returned
 * page and lets onScroll fetch the next one. page, favoList, mAdapter and mHasRequestedMore are
 * shared by these methods and must change together. Login responses store the member and rerun
 * init so the list reloads.
 */
package kr.co.torderen.newmonk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.torderen.newmonk.CustomScrollView.HidingScrollListener;
import kr.co.torderen.newmonk.CustomScrollView.ObservableGridView;
import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.FavoListAdapter;
import kr.co.torderen.newmonk.common.BaseCommonFragment;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.model.api_favo_info;
import kr.co.torderen.newmonk.model.api_login;
import kr.co.torderen.newmonk.model.favo_info;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * 즐겨찾기 목록 화면
 */
public class FavoMain extends BaseCommonFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

    private static final String TAG = "FavoMain";
    
    private ObservableGridView mGridView;
    private FavoListAdapter mAdapter;

    /**
     * Backing list handed to the adapter; a refresh replaces it and clears mAdapter so a new
     * adapter is built around the new list.
     */
    ArrayList<favo_info> favoList;

    String orderType = "reg_date";
    String category = "0";

    /**
     * True while a page request is outstanding or paging has ended; onScroll sends a request only
     * when it is false.
     */
    private boolean mHasRequestedMore;

    /**
     * Zero-based number of the next page to request; it advances only after a full page arrives.
     */
    int page = 0;

    LayoutInflater mInflater;

    public FavoMain() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.favo_main, container, false);

        this.mInflater = inflater;
        init(fragmentView);

        return fragmentView;

    }



    /**
     * A refresh starts with mHasRequestedMore set, so scrolling cannot request page 1 before page
     * 0 has been answered; without a refresh, page keeps its current value and the existing
     * adapter is reused.
     */
    public void callFavoInfo(boolean isRefresh){
        if (isRefresh){
            mAdapter = null;
            page = 0;
            favoList = new ArrayList<favo_info>();
            mHasRequestedMore = true;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The member id comes from shared preferences, which the login branches of successListener
        // update before rerunning init.
        params.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
        params.put("page", ParseUtil.getString(page));
        callNetwork("/api/api_favo_info.php", params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Called from onCreateView, onResume and after a login, so each call rebinds the refresh
     * listener and reloads from page 0.
     */
    public void init(View view){



        mGridView = (ObservableGridView) view.findViewById(R.id.grid_view);

        SwipeRefreshLayout mSwipeRefreshLayout = ( SwipeRefreshLayout) view.findViewById(R.id.layout_reflash);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_header_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callFavoInfo(true);
            }
        });

        callFavoInfo(true);

    }

    /**
     * The first call after a refresh builds the adapter over favoList and attaches the
     * hiding-toolbar callbacks plus this fragment's scroll and click listeners; later calls only
     * notify the adapter of appended items.
     */
    public void setListItem(){

        if (mAdapter ==null) {
            mAdapter = new FavoListAdapter(aq, R.layout.list_item_favo_info, favoList);
            mGridView.setAdapter(mAdapter);
            // The toolbar container and height come from static fields of Main, and every callback
            // override here is empty.
            mGridView.setScrollViewCallbacks(new HidingScrollListener(getActivity().getApplicationContext(), Main._mToolbarContainer, Main._mToolbarHeight, null, mGridView) {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onShow(){

                }

                @Override
                public void onHide(){

                }

                @Override
                public void onMoved(int y){

                }
            });
            mGridView.setOnScrollListener(this);
            mGridView.setOnItemClickListener(this);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "onScrollStateChanged:" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // 목록 끝까지 스크롤되면 다음 페이지 요청
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

        // For example, firstVisibleItem 10 with 5 visible and 15 in total gives 15 >= 15, so the
        // next page is requested once and the flag blocks repeats until successListener clears it.
        if (!mHasRequestedMore && loadMore) {
            mHasRequestedMore = true;
            callFavoInfo(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        favo_info favoInfo = mAdapter.getItem(position);

        // 컨텐츠 타입으로 카테고리 위치를 찾아 목록 UI 스타일을 결정
        int column = 0;
        int row = 0;
        int itemType = 0;

        // Each outer index is a column and each inner index a row of
        // CONTENT_CATEGORY_SERVER_SENDING_TYPE; entries equal to "-" are skipped, and the first
        // numeric match sets row and then column, so an unmatched type keeps both at 0 and uses
        // LIST_ITEM_UI_STYLE_TYPE[0][0].
        for (int i = 0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length; i++) {
            boolean isValidContentTypeCode = false;

            for (int j = 0; j < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length; j++) {
                if (!CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j].equals("-")) {
                    if (Integer.parseInt(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j]) == Integer.parseInt(favoInfo.getContent_type())) {
                        isValidContentTypeCode = true;
                        row = j;
                        break;
                    }
                }
            }

            if (isValidContentTypeCode) {
                column = i;
                break;
            }
        }

        itemType = CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[column][row];

        // The detail screen receives the content type, info id, a share flag of "N" and the style
        // found above.
        if (mAdapter.getCount() > position) {
            Intent intent = new Intent(aq.getContext(), DetailView.class);
            intent.putExtra("ContentType", mAdapter.getItem(position).getContent_type());
            intent.putExtra("InfoId", mAdapter.getItem(position).getInfo_id());
            intent.putExtra("share_yn", "N");
            intent.putExtra("LIST_ITEM_UI_STYLE_TYPE", itemType);
            startActivity(intent);
        }
    }

    @Override
    public void successListener(String response, String requestUrl) {

        // The refresh indicator is stopped for every response, whichever request it answers.
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.layout_reflash);
        mSwipeRefreshLayout.setRefreshing(false);

        if (requestUrl.equals("/api/api_favo_info.php")){

            api_favo_info api = JsonToModel.init(aq.getContext()).getFavoInfo(response);
            // Only a return code of "S" changes the list; any other code leaves favoList and
            // paging untouched.
            if (api.getRet_code().equals("S")){

                if (api.getFavo_info().size()>0){

                    // 첫 페이지 앞에는 빈 항목 세 개를 둠
                    if (page==0){
                        favoList.add(new favo_info());
                        favoList.add(new favo_info());
                        favoList.add(new favo_info());
                    }

                    favoList.addAll(api.getFavo_info());
                    setListItem();

                    // A full page advances page and re-enables
                    // loading more, a shorter one ends paging until the next refresh.
                    if (api.getFavo_info().size() >= CommonGlobal.FAVO_PAGING_SIZE) {
                        mHasRequestedMore = false;
                        page++;
                    }

                }else{	// 리스트 없을때 처리

                    // After a refresh mAdapter is null, so setListItem builds an adapter over this
                    // empty list and the grid shows nothing.
                    favoList = new ArrayList<favo_info>();
                    setListItem();

                }
            }

        }else if (requestUrl.equals("/api/api_login.php")){
            // A successful login saves the member id, login type and Kakao type, closes the
            // inherited login dialog and reruns init so the favorites are fetched for the new
            // member.
            api_login api = JsonToModel.init(aq.getContext()).getLogin(response);
            if (api.getRet_code().equals("S")){
                SharePrefUtil.setValue(aq.getContext(), "MemberId", api.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", api.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", api.getKakao_gubun());

                login_dialog.dismiss();

                ToastUtil.show(aq.getContext(), api.getRet_msg());

                init(getView());

            }else{
                ToastUtil.show(aq.getContext(), api.getRet_msg());
            }

        }else if (requestUrl.equals("/api/api_login_kakao.php")){
            api_login api = JsonToModel.init(aq.getContext()).getLogin(response);
            // Unlike the plain login branch, the Kakao login also accepts return code "M" as
            // success.
            if (api.getRet_code().equals("S") ||
                    api.getRet_code().equals("M")){
                SharePrefUtil.setValue(aq.getContext(), "MemberId", api.getMember_id());
                SharePrefUtil.setValue(aq.getContext(), "LoginType", api.getLogin_type());
                SharePrefUtil.setValue(aq.getContext(), "KakaoType", api.getKakao_gubun());

                login_dialog.dismiss();

                ToastUtil.show(aq.getContext(), api.getRet_msg());

                init(getView());
            }else{
                ToastUtil.show(aq.getContext(), api.getRet_msg());
            }

        }
    }
    @Override
    public void errorListener(String response, String requestUrl) {

        // Failures only stop the indicator; mHasRequestedMore stays true, so onScroll requests
        // nothing until a refresh.
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.layout_reflash);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume reruns init, resetting the list and requesting page 0 again.
        init(getView());
    }

}
