/*
 * Shows one main-menu tab's content as a paged list. It has sub-tab headers that change the
 * category and sort order, pull-to-refresh, and loading of the next page when the list is scrolled
 * to its end. callContInfo builds the request and calls callNetwork; successListener appends each
 * page to contList and calls setListItem, which rebuilds the adapter rows from all loaded entries
 * and creates or refreshes the adapter. Taps on the adapter's like and share buttons go to
 * clickLike, clickShare and clickOneShare; the share helpers end in shareCountUp. The clipboard,
 * the Kakao link service and the pending like model are static, so every instance shares them.
 */
package kr.co.torderen.newmonk.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.kakao.kakaolink.v2.KakaoLinkService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.torderen.newmonk.CustomScrollView.HidingScrollListener;
import kr.co.torderen.newmonk.CustomScrollView.ObservableListView;
import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.ContentsListAdapter;
import kr.co.torderen.newmonk.common.BaseCommonFragment;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.ImageUtil;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.dialog.ShareDialog;
import kr.co.torderen.newmonk.model.ad_info;
import kr.co.torderen.newmonk.model.api_cont_info;
import kr.co.torderen.newmonk.model.api_like_modify;
import kr.co.torderen.newmonk.model.api_login;
import kr.co.torderen.newmonk.model.cont_info;
import kr.co.torderen.newmonk.model.info_item_info;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;
import kr.co.torderen.newmonk.view.NoticeView;
import kr.co.torderen.newmonk.view.SettingView;
import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class ContentsMain extends BaseCommonFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener{
	
	/**
	 * Log tag used by onScrollStateChanged.
	 */
	private static final String TAG = "ContentsMain";
	
	private ObservableListView mListView;
	private ContentsListAdapter mAdapter;

	/**
	 * Static, so it is looked up once in onCreateView and reused by every later instance; shareUrl
	 * does nothing while it is null.
	 */
	public static ClipboardManager m_clipBoard; 		// 클립보드 관리자
    /**
     * Raw server entries from every page loaded since the last reset; setListItem reads all of
     * them on each rebuild.
     */
    ArrayList<cont_info> contList;
    /**
     * Replaced as a whole by each successful content response that carries ad data.
     */
    ArrayList<ad_info> adList;
    /**
     * Rows handed to the adapter; setListItem clears and refills this same list, so
     * notifyDataSetChanged is enough until a reset swaps in a new list and a new adapter.
     */
    ArrayList<info_item_info> itemList;
    /**
     * Sent as the sort parameter; tab 02 sets it to like count.
     */
    String orderType = "reg_date";
    /**
     * Read from the arguments, then overwritten by the sub-tab listeners; also compared as an
     * integer when the style tables are searched.
     */
    String category = "0";
    int main_menu_position = 0;
    int page = 0; 	// 최초는 0, 20개 이상일 때 증가로 페이지 컨트롤
    /**
     * True while a request is in flight or after a short page; onScroll asks for more only while
     * it is false.
     */
    private boolean mHasRequestedMore;
    
    // 하단 공유하기 버튼
	public static KakaoLinkService kakaoLink;
	/**
	 * Model whose like change is waiting for the server; successListener updates its like_stat
	 * when the answer arrives.
	 */
	public static cont_info m_cont_info = null;

	/**
	 * Set just before a share helper runs; shareCountUp clears it, so one share action counts at
	 * most once.
	 */
	boolean isShare = false;

    /**
     * Style value looked up on each reset; when it is 1, setListItem never pairs a second entry
     * into a row.
     */
    public int LIST_ITEM_UI_STYLE_TYPE = -1;

    /**
     * Row and column indices into the CommonGlobal style tables, found in callContInfo and used by
     * setListItem and the adapter.
     */
    int nCurrentType = 0;
    int nCurrentTypeJ = 0;
    /**
     * Selected sub tab: 0 for tab 01 and 1 for tab 02; the style search only accepts a column with
     * this index.
     */
    int nClickSubMenuIndex = 0;

    /**
     * Member id recorded at the last load, which onResume compares against the stored value.
     */
    String strLoginMemberID = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance and its lists across configuration changes instead of re-creating
		// the fragment.
		setRetainInstance(true);  
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cont_main, container, false);
		// 클립보드 관리자 구하기
		if (null == m_clipBoard) {
			// Set only when missing, because the field is static and an earlier instance may have
			// filled it.
			m_clipBoard = (ClipboardManager) aq.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		}
		if (null == kakaoLink) {
			kakaoLink = KakaoLinkService.getInstance();
		}
		// Both keys must be present in the arguments; main_menu_position also indexes the
		// CommonGlobal tables below.
		main_menu_position = this.getArguments().getInt("main_menu_position");
		category = getArguments().getString("category");
		mListView = (ObservableListView) view.findViewById(R.id.listview);
		View header = null;
		
		// 기존 헤드
		if(main_menu_position == 0)
			header = inflater.inflate(R.layout.header_space, null);
		else if(main_menu_position == 1)
			header = inflater.inflate(R.layout.header_space_two, null);
		else if(main_menu_position == 2)
			header = inflater.inflate(R.layout.header_space_three, null);
		
		// The spacer header goes first, so the sub-tab header added later in setSubHeader sits
		// under it.
		mListView.addHeaderView(header);
		
         // The number of server types in this position's table row picks the sub-header layout and
         // the count passed on. For example, three types at position 1 use the three_second layout
         // with nIndex 3; a single type still uses the two-tab layout with nIndex 2.
         if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 1)
         {
        	 View headerSub = null;
        	 if(main_menu_position <= 2)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_two, null); // 임시 사용, 잠시 두개처럼 보여야 함
        	 setSubHeader(2,headerSub);
         }
         else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 2)
         {
        	 View headerSub = null;
        	 if(main_menu_position == 0)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_two, null);
        	 else if(main_menu_position == 1)
            	 headerSub = inflater.inflate(R.layout.list_item_cont_header_two_second, null);
        	 else if(main_menu_position == 2)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_two_more, null);
        	 setSubHeader(2,headerSub);
         }
         else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 3)
         {
        	 View headerSub = null;
        	 if(main_menu_position == 0)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_three, null);
        	 else if(main_menu_position == 1)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_three_second, null);
        	 else if(main_menu_position == 2)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_three_third, null);
        	 setSubHeader(3,headerSub);
         }
         else if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position].length == 4)
         {
        	 View headerSub = null;
        	 if(main_menu_position == 0)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_four, null);
        	 else if(main_menu_position == 1)
        		 headerSub = inflater.inflate(R.layout.list_item_cont_header_four2, null);
        	 
        	 // With four types, only positions 0 and 1 have a layout; for other positions
        	 // setSubHeader is not called.
        	 if(headerSub != null)
        		 setSubHeader(4, headerSub);
         }
		// Fresh lists; callContInfo(true) replaces them again on the first load.
		contList = new ArrayList<cont_info>();
		adList = new ArrayList<ad_info>();
		itemList = new ArrayList<info_item_info>();
		
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_reflash);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_header_color));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh starts over from page 0 with the current category and sort
				// order.
				callContInfo(true);
			}
		});
		return view;
	}
	
	/**
	 * Wires the sub tabs and starts the first load. nIndex 1 or more wires tab 01 and 2 or more
	 * also wires tab 02; larger counts wire no further tabs here. A null header loads at once
	 * without tabs. With a header and a position above 2, no tabs are wired, no load starts and
	 * the header is not added.
	 */
	public void setSubHeader(int nIndex, final View header)
	{
		if(header != null)
		{	
			if(main_menu_position <= 2)
			{
				if(nIndex >= 1)
				{
					header.findViewById(R.id.btn_tab_01).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(header.findViewById(R.id.btn_tab_01) != null)
								header.findViewById(R.id.btn_tab_01).setSelected(true);
							if(header.findViewById(R.id.btn_tab_02) != null)
								header.findViewById(R.id.btn_tab_02).setSelected(false);
							
							// Index 0 makes the style search in callContInfo accept only column 0.
							nClickSubMenuIndex = 0;
	
							// Tab 01 takes column 0 of both the type table and the order table for
							// this position.
							category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][0];
							orderType = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[main_menu_position][0];
							callContInfo(true);
						}
					});
				}
	
				if(nIndex >= 2)
				{
					header.findViewById(R.id.btn_tab_02).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(header.findViewById(R.id.btn_tab_01) != null)
								header.findViewById(R.id.btn_tab_01).setSelected(false);
							if(header.findViewById(R.id.btn_tab_02) != null)
								header.findViewById(R.id.btn_tab_02).setSelected(true);
							// Index 1 makes the style search accept only column 1, so it matches
							// only when some row holds this category in column 1; otherwise
							// nCurrentType and nCurrentTypeJ keep their last values.
							nClickSubMenuIndex = 1;
	
							// Same category as tab 01, sorted by like count instead.
							category = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[main_menu_position][0];
							orderType = "like_cnt";
							callContInfo(true);
						}
					});
				}
					
				// 제일 첫번째 버튼 클릭
				if(header.findViewById(R.id.btn_tab_01) != null)
					header.findViewById(R.id.btn_tab_01).callOnClick();
	
				mListView.addHeaderView(header);
				
			}
		}
		else
		{
			callContInfo(true);
		}	
	}
	
	/**
	 * With isReset true, starts again from page 0 and looks up the list style; with false, asks
	 * for the next page using the current page, category and sort order.
	 */
	public void callContInfo(boolean isReset) {
		// Recorded so onResume can tell when the login changed since this load.
		strLoginMemberID = SharePrefUtil.getValue(getActivity(), "MemberId");

		if(isReset) {
			// A null adapter makes setListItem build a new adapter bound to the new itemList.
			mAdapter = null;
			page = 0;
			contList = new ArrayList<cont_info>();
			adList = new ArrayList<ad_info>();
			itemList = new ArrayList<info_item_info>();
			// Blocks scroll paging until a full page arrives in successListener.
			mHasRequestedMore = true;

			if(mListView != null)
			{
				// Brings the hidden toolbar back, so a reloaded list starts with it visible.
				if(mListView.getHidingScrollListener() != null)
					mListView.getHidingScrollListener().setShowToolbar();
			}

			// 현재 카테고리와 선택된 하위 메뉴에 해당하는 타입 위치를 찾는다
			boolean isCheckValue = false;
			// Scans every table row and every column, skipping "-" entries, for a column equal to
			// category as an integer at the selected sub-tab index. For example, category "3", sub
			// index 0 and row 1 = {"3","7"} give nCurrentType 1 and nCurrentTypeJ 0, as long as
			// row 0 had no match. A non-numeric entry or category makes parseInt throw.
			for(int i=0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length; i++)
			{
				isCheckValue = false;
				int nTypeCount = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length;

				for(int j=0; j<nTypeCount; j++)
				{
					if(!CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j].equals("-"))
					{
						if(Integer.parseInt(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j]) == Integer.parseInt(category))
						{
							if(j == nClickSubMenuIndex)
							{
								nCurrentTypeJ = j;
								isCheckValue = true;
								break;
							}
						}
					}
				}
				// The first matching row wins; the scan stops there.
				if(isCheckValue)
				{
					nCurrentType = i;
					break;
				}
			}

			// Looked up with the indices just found, or with the previous ones when nothing
			// matched.
			LIST_ITEM_UI_STYLE_TYPE = CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[nCurrentType][nCurrentTypeJ];
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("category",category);
		map.put("orderType",orderType);
		map.put("page",ParseUtil.getString(page));
		// member_id is sent only when a login is stored, so the server can return per-member data
		// such as like state.
		if(!StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId")))
			map.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
		// The answer arrives later in successListener or errorListener, keyed by this path.
		callNetwork("/api/api_cont_info.php", map);
	}
	

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Rebuilds every row from the whole of contList. Entries whose row_type is not "Y" become
	 * content rows (type 0), two per row when pairing applies; "Y" entries become ad rows (type 1)
	 * only in two-column mode. When an entry is paired, i jumps to the partner's index so the
	 * loop's i++ moves past it. Example, two-column mode, style value 0: [A(type 1), B(type 1),
	 * C("Y" with image)] gives row A+B, then an ad row for C.
	 */
	public void setListItem() {
	
		itemList.clear();

		for(int i = 0; i < contList.size(); i++) {
			int left = i;
			int right = left + 1;
			
			if (!contList.get(left).getRow_type().equals("Y")) {
				info_item_info model = new info_item_info();
				model.type = 0;
				model.left_cont_info = contList.get(left);
				
				// 동영상이 있어서 썸네일 부분을 제거하기 위해, 이미지패스를 삭제한다.
				if(model.left_cont_info != null && model.left_cont_info.getVideo_url() != null && !model.left_cont_info.getVideo_url().equals(""))
				{
					// The empty list is set on the shared entry in contList, so the change lasts
					// across rebuilds and also reaches the share buttons.
					model.left_cont_info.setImg_path(new ArrayList<String>());
				}

				// 한줄 UI 스타일이면
				if(CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ] == 1)
				{
					// Single-line mode forces item and style type "1" and a visible subject on
					// every content entry it touches.
					if(model.left_cont_info != null)
					{
						model.left_cont_info.setItem_type("1");
						model.left_cont_info.setStyle_type("1");
						model.left_cont_info.setSubjectVisible("true"); // 제목 보이기
					}
				}

				if(model.left_cont_info.getItemType() != null)
				{
					if(model.left_cont_info.getItemType().equals("1")) {
						if (LIST_ITEM_UI_STYLE_TYPE != 1) {

							if (right < contList.size()) {
								// 한줄 UI 스타일이면,
								if(CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ] == 1)
								{
									// Looks ahead past "Y" entries and entries with an ad URL for
									// the next plain entry. Every entry skipped this way is
									// dropped, since i then jumps past it. Example: [A, X(ad URL),
									// B] gives one row A+B, and X never shows. If no partner is
									// found, right reaches the list size and the loop ends.
									boolean isSearching = true;
									// 광고나 행 구분 항목은 건너뛰고 다음 컨텐츠를 찾는다
									while(isSearching) {

										if(right < contList.size()) {
											if (!contList.get(right).getRow_type().equals("Y")) {
												if (contList.get(right).getADurl() == null || contList.get(right).getADurl().equals("")) {

													model.right_cont_info = contList.get(right);

													// 동영상이 있어서 썸네일 부분을 제거하기 위해, 이미지패스를 삭제한다.
													if (model.right_cont_info != null && model.right_cont_info.getVideo_url() != null && !model.right_cont_info.getVideo_url().equals("")) {
														model.right_cont_info.setImg_path(new ArrayList<String>());
													}

													model.right_cont_info.setItem_type("1");
													model.right_cont_info.setStyle_type("1");
													model.right_cont_info.setSubjectVisible("true"); // 제목 보이기

													isSearching = false;
												} else {
													right++;
												}
											} else {
												right++;
											}
										}
										else
										{
											isSearching = false;
										}
									}//endwhile
									// Also reached when nothing was found: right then equals the
									// size, which ends the outer loop.
									i = right;
								}
								else {
									// In two-column mode the right slot takes only the very next
									// entry, and only if it is plain, has no ad URL and has item
									// type "1"; otherwise that entry gets its own turn in the
									// loop.
									if (!contList.get(right).getRow_type().equals("Y")) {
										if (contList.get(right).getADurl() == null || contList.get(right).getADurl().equals("")) {
											if (contList.get(right).getItemType().equals("1")) {

												model.right_cont_info = contList.get(right);

												// 동영상이 있어서 썸네일 부분을 제거하기 위해, 이미지패스를 삭제한다.
												if (model.right_cont_info != null && model.right_cont_info.getVideo_url() != null && !model.right_cont_info.getVideo_url().equals("")) {
													model.right_cont_info.setImg_path(new ArrayList<String>());
												}

												i = right;
											}
										}
									}
								}
							}
						}
					}
				}

				// Entries without an item type are never added as rows.
				if(model.left_cont_info.getItemType() != null)
					itemList.add(model);
			}
			else {

				// 한줄 UI 사용중이면 광고가 나오면 안됨
				if(CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ] == 0)
				{
					info_item_info tempModel = new info_item_info();
					tempModel.left_cont_info = contList.get(left);

					if (tempModel.left_cont_info.getImg_path() != null) {
						if (tempModel.left_cont_info.getImg_path().size() > 0) {
							tempModel.type = 1;
							tempModel.ad_inf = new ad_info();

							// The ad row reuses the entry's first image and its ad URL, category
							// fields and info id, which onItemClick reads later.
							tempModel.ad_inf.setImg_path(tempModel.left_cont_info.getImg_path().get(0));
							tempModel.ad_inf.setInfo_id(tempModel.left_cont_info.getInfo_id());
							tempModel.ad_inf.setADurl(tempModel.left_cont_info.getADurl());
							tempModel.ad_inf.setCategory(tempModel.left_cont_info.getCategory());
							tempModel.ad_inf.setGoods_category(tempModel.left_cont_info.getGoods_category());

							itemList.add(tempModel);

						}

					}
				}
			}
		}//endfor

		// The first build after a reset creates the adapter and attaches every listener; later
		// pages only notify it, because itemList is the same list it holds.
		if(mAdapter == null) {
			mAdapter = new ContentsListAdapter(aq, R.layout.list_item_cont_info, itemList, category, CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[nCurrentType][nCurrentTypeJ]);
			mListView.setAdapter(mAdapter);
			// All four overrides are empty, so only the base listener's own handling of the
			// toolbar container applies.
			mListView.setScrollViewCallbacks(new HidingScrollListener(getActivity().getApplicationContext(), Main._mToolbarContainer, Main._mToolbarHeight, mListView, null) {
				@Override
				public void onMoved(int y) {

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
			// This fragment's onScroll drives the loading of further pages.
			mListView.setOnScrollListener(this);

			mListView.setOnItemClickListener(this);
			// Likes go through clickLike, which checks the login before calling the server.
			mAdapter.setOnLikeButtonClickListener(new ContentsListAdapter.onLikeButtonClickListener() {
				@Override
				public void onLikeClick(cont_info model, String category, String info_id, String like_stat) {
					clickLike(model, category, info_id, like_stat);
				}
			});
			mAdapter.setOnShareButtonClickListener(new ContentsListAdapter.onShareButtonClickListener() {
				@Override
				public void onShareClick(cont_info model) {
					// 더보기 클릭
					// A video item's image list was emptied in setListItem; it is shared without an image.
					clickShare(model.getSubject(), model.getContent(), model.getInfo_id(), category, model.getImg_path().isEmpty() ? "" : model.getImg_path().get(0), model.getShortUrl());
				}
			});
			mAdapter.setOnOneShareButtonClickListener(new ContentsListAdapter.onOneShareButtonClickListener() {
				@Override
				public void onShareClick(cont_info model, int nType) {
					// nType picks the share target in clickOneShare; the empty-image rule is the
					// same as for the dialog share.
					clickOneShare(nType, model.getSubject(), model.getContent(), model.getInfo_id(), category, model.getImg_path().isEmpty() ? "" : model.getImg_path().get(0), model.getShortUrl());
				}
			});
		}
		else {
			mAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Logging only; paging is handled in onScroll.
		Log.d(TAG, "onScrollStateChanged:" + scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Example: first 15, visible 6, total 21 gives 21 >= 21, so the next page is requested.
		// The flag is set first so that repeated scroll callbacks send no duplicate request.
		if (!mHasRequestedMore) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount) {
				mHasRequestedMore = true;
				
				callContInfo(false);
			}
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows, added without data, give null. Only ad rows (non-zero type) react here;
		// content rows are handled by the adapter's own buttons.
		info_item_info item = (info_item_info)parent.getItemAtPosition(position);
		if(item != null && item.type != 0) {
			if(item == null || item.ad_inf == null) {
				return;
			}
			// Order matters: any ad URL containing a web scheme opens externally, one containing
			// the notice token opens the notice screen, an empty one shows an error, and anything
			// else is treated as a content id for the detail screen.
			if (item.ad_inf.getADurl() != null && (item.ad_inf.getADurl().contains("http://") || item.ad_inf.getADurl().contains("https://")) ) {
				Intent goWebPage = new Intent(Intent.ACTION_VIEW,  Uri.parse(item.ad_inf.getADurl()));
				startActivity(goWebPage);
			} else if (item.ad_inf.getADurl() != null && item.ad_inf.getADurl().contains("go_notice")) {
				Intent goNotice = new Intent(aq.getContext(), NoticeView.class);
				startActivity(goNotice);
			} else if(item.ad_inf.getADurl() == null || item.ad_inf.getADurl().isEmpty()){
				ToastUtil.show(aq.getContext(), getString(R.string.ad_link_error));
			} else {

				// The detail screen's content type comes from goods_category when a market index
				// is configured, and from the category otherwise.
				if(CommonGlobal.MARKET_CONTENT_INDEX != -1)
				{
					Intent intent = new Intent(aq.getContext(), DetailView.class);
					intent.putExtra("ContentType", item.ad_inf.getGoods_category());
					intent.putExtra("InfoId", item.ad_inf.getADurl());
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(aq.getContext(), DetailView.class);
					intent.putExtra("ContentType", item.ad_inf.getCategory());
					intent.putExtra("InfoId", item.ad_inf.getADurl());
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Without a stored member id, it opens the settings screen with the login dialog flag and
	 * sends nothing; otherwise it remembers the model and sends the current like_stat for the
	 * server to change.
	 */
	public void clickLike(cont_info model, String category, String info_id, String like_stat) {
		// 로그인 전이면 설정 화면에서 로그인 다이얼로그를 띄운다
		if(StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))) {
			Intent intent = new Intent(aq.getContext(), SettingView.class);
			intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
			startActivity(intent);
			return;
		}

		m_cont_info = model;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("content_type", category);
		map.put("info_id", info_id);
		map.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
		map.put("like_stat", like_stat);
		callNetwork("/api/api_like_modify.php", map);
	}
	
	/**
	 * Stops the refresh spinner for every service before the response is handled.
	 */
	@Override
	public void successListener(String response, String serviceName) {
		((SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash)).setRefreshing(false);
		if(serviceName.equals("/api/api_cont_info.php")) {
			api_cont_info cont_info = JsonToModel.init(aq.getContext()).getContInfo(response);
			if(cont_info.getRet_code().equals("S")) {
				
				// Ads are replaced rather than appended on every page.
				if (cont_info.getAd_info() != null) {
					adList.clear();
					adList.addAll(cont_info.getAd_info());
				}
				
				if (cont_info.getCont_info().size() > 0) {
					contList.addAll(cont_info.getCont_info());
					// A full page reopens paging and advances the page number; a shorter page
					// leaves mHasRequestedMore true, so nothing more loads until a reset. Example
					// with a page size of 20: 20 entries move page to 1, while 7 stop paging.
					if (cont_info.getCont_info().size() >= CommonGlobal.CONTENT_PAGING_SIZE ) {
						mHasRequestedMore = false;
						page++;
					}
				}
				
				// Runs even when no entries came back, so a reset with an empty result shows an
				// empty list.
				setListItem();
			}
		}
		else if(serviceName.equals("/api/api_like_modify.php")) {
			api_like_modify like = JsonToModel.init(aq.getContext()).getLikeModify(response);
			if (like.getRet_code().equals("S")) {
				
				// The local like_stat is set to the opposite of the returned value: "0" becomes
				// "1", and anything else becomes "0".
				if (like.getLike_stat().equals("0")) {
					if (m_cont_info != null)
						m_cont_info.setLike_stat("1");
				} else {
					if (m_cont_info != null)
						m_cont_info.setLike_stat("0");
				}

				mAdapter.setLikeCheck();
			} else {
				ToastUtil.show(aq.getContext(), like.getRet_msg());
			}
		}
		else if(serviceName.equals("/api/api_login.php")) {
			
			// Stores the member id and login type that later requests read, then closes the base
			// class's login dialog.
			api_login login = JsonToModel.init(aq.getContext()).getLogin(response);
			if (login.getRet_code().equals("S")) {
				
				SharePrefUtil.setValue(aq.getContext(), "MemberId", login.getMember_id());
				SharePrefUtil.setValue(aq.getContext(), "LoginType", login.getLogin_type());
				
				login_dialog.dismiss();
				
				ToastUtil.show(aq.getContext(), login.getRet_msg());
			} else {
				ToastUtil.show(aq.getContext(), login.getRet_msg());
			}
		}
	}

	/**
	 * A failed first page (page 0) keeps paging blocked; pull-to-refresh or a tab tap starts the
	 * load again.
	 */
	@Override
	public void errorListener(String response, String serviceName) {
		((SwipeRefreshLayout) getView().findViewById(R.id.layout_reflash)).setRefreshing(false);
		// A failed next page is asked for again by the next scroll to the end.
		if (serviceName.equals("/api/api_cont_info.php") && page > 0)
			mHasRequestedMore = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Copies the like, comment and share values that the detail screen left in its static
		// fields, so changes made there show in this list.
		if (mAdapter != null) {
			mAdapter.setLikeCheck(DetailView.LIKE_STAT, DetailView.LIKE_COUNT);
			mAdapter.setCommentCheck(DetailView.COMMENT_COUNT);
			mAdapter.setShareCheck(DetailView.SHARE_COUNT);
		}

		//로그아웃으로 인해서 화면갱신 해야하는 경우
		if(strLoginMemberID != SharePrefUtil.getValue(getActivity(), "MemberId") && mAdapter != null)
		{
			callContInfo(true);
		}
	}

	// 공유 다이얼로그
	public void clickShare(final String subject, final String content, final String info_id, final String category, final String img_path, final String short_url) {
		ShareDialog mShareDialog =  new ShareDialog(aq.getContext());
		// 각 아이템 클릭처리 이벤트 설정
		mShareDialog.onOnSetItemClickListener(new ShareDialog.ListViewDialogSelectListener() {
			@Override
			public void onSetOnItemClickListener(int nClickIndex) {

				isShare = true;
				switch (nClickIndex)
				{
					case R.id.layout_kakaostorychannel:
						shareKakaoStoryChannel(img_path, subject, content, short_url, info_id, category);
						break;
					case R.id.layout_instagram:
						if(shareInstagram(img_path, info_id, category)) {
							return;
						}
						break;
					case R.id.layout_naverband:
						if(shareNaverBand(info_id, category, content, short_url)) {
							return;
						}
						break;
					case R.id.layout_facebook:
						shareFacebook(info_id, category, subject, short_url);
						break;
					case R.id.layout_kakaostory:
						shareKakaoStory(img_path, subject, content, short_url, info_id, category);
						break;
					case R.id.layout_kakaotalk:
						shareKakaoTalk(subject, info_id, category, img_path, short_url);
						break;
					case R.id.layout_url:
						shareUrl(info_id, category, short_url);
						break;
				}

				mShareDialog.dismiss();
			}
		});
		mShareDialog.show();
	}

	/**
	 * Maps nType 0 to 4 to the chat link, the posting app, the story app, the social app and URL
	 * copy. Other values only set isShare, which then stays set until the next counted share.
	 */
	public void clickOneShare(int nType,final String subject, final String content, final String info_id, final String category, final String img_path, final String short_url)
	{
		isShare = true;

		//kakao
		if(nType == 0)
		{
			shareKakaoTalk(subject, info_id, category, img_path, short_url);
		}
		//naver band
		else if(nType == 1)
		{
			if(shareNaverBand(info_id, category, content, short_url)) {
				return;
			}
		}
		//kakao story
		else if(nType == 2)
		{
			shareKakaoStory(img_path, subject, content, short_url, info_id, category);
		}
		//facebook
		else if(nType == 3)
		{
			shareFacebook(info_id, category, subject, short_url);
		}
		//copy
		else if(nType == 4)
		{
			shareUrl(info_id, category, short_url);
		}
	}


	/**
	 * Copies the short URL as plain text, shows a toast and counts the share; it does nothing
	 * while the static clipboard is null.
	 */
	private void shareUrl(String info_id, String category, String short_url)
	{
		// 클립보드에 url 복사
		if(null != m_clipBoard) {
			ClipData clip = ClipData.newPlainText("text/plain", short_url);
			m_clipBoard.setPrimaryClip(clip);
			ToastUtil.show(aq.getContext(), getResources().getString(R.string.copy_url));

			shareCountUp(info_id, category);
		}
	}

	/**
	 * Returns false after handing the downloaded image to the installed app and counting the
	 * share. When the app has no launch intent, or when any step throws, it opens the store page
	 * and returns true instead.
	 */
	private boolean shareInstagram(String img_path, String info_id, String category)
	{
		try
		{
			PackageManager pm = aq.getContext().getPackageManager();
			Intent checkAppIntent = pm.getLaunchIntentForPackage("com.instagram.android");

			if (checkAppIntent != null) {
				// Each call overwrites the same file in external storage before it is shared as a
				// stream.
				Uri uri = saveBitmapDownload(CommonGlobal.HOST + img_path);
				String path = android.os.Environment.getExternalStorageDirectory() + "downimage.png";

				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.setPackage("com.instagram.android");
				startActivity(shareIntent);

				shareCountUp(info_id, category);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
				startActivity(intent);
				return true;
			}

		} catch (Exception e) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
			startActivity(intent);
			return true;
		}

		return false;
	}

	/**
	 * Builds an app-scheme URI holding the short URL and the content as plain text. A CSS rule and
	 * U+FFFC object-replacement characters are stripped, and the text is UTF-8 URL-encoded.
	 * Store-page fallback and return value work as in shareInstagram.
	 */
	private boolean shareNaverBand(String info_id, String category, String content,  String short_url)
	{
		try {
			PackageManager pm = aq.getContext().getPackageManager();
			Intent checkAppIntent = pm.getLaunchIntentForPackage("com.nhn.android.band");

			if (checkAppIntent != null) {
				Uri uri = Uri.parse("bandapp://create/post?text="+ short_url + "\n\n" + URLEncoder.encode(Html.fromHtml(content.replace("p {margin:0; padding:0;}","")).toString().replace("\uFFFC",""), "utf-8") + "&route=https://content.example");
				Intent share = new Intent(Intent.ACTION_VIEW, uri);
				share.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name)+"\n");
				share.putExtra(Intent.EXTRA_TEXT, short_url);
				startActivity(share);

				shareCountUp(info_id, category);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
				startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
			startActivity(intent);
			return true;
		}

		return false;
	}

	/**
	 * Sends a plain-text intent only when the target package is installed; otherwise it shows a
	 * toast, with no store fallback and no count.
	 */
	private void shareFacebook(String info_id, String category, String subject, String short_url)
	{
		if(CommonUtil.isPackageInstalled("com.facebook.katana", aq.getContext())) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, short_url);
			shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
			shareIntent.setPackage("com.facebook.katana");
			startActivity(shareIntent);

			shareCountUp(info_id, category);
		} else {
			ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_facebook));
		}
	}

	/**
	 * Builds a JSON-like urlinfo with the title stripped of question marks, plus an image entry
	 * only when img_path is not empty. The post text has each '?' written as %3f. If encoding
	 * fails, urlinfo is sent empty.
	 */
	private void shareKakaoStoryChannel(String img_path, String subject, String content, String short_url, String info_id, String category)
	{
		// 카카오 스토리 설치 체크X
		if(!CommonUtil.isPackageInstalled("com.kakao.channel", aq.getContext())) {

			ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory));

		} else {
			String urlInfo = "";
			String jsonObj = "";
			if(TextUtils.isEmpty(img_path)) {
				String tmpImgUrl = CommonGlobal.HOST + img_path;
				jsonObj = "{title:\"" + subject.replace("?", "") + "\", desc:\"\", type:\"article\"}";
			} else {
				jsonObj = "{title:\""+subject.replace("?", "")+"\", desc:\"\", imageurl:[\""+CommonGlobal.HOST+img_path+"\"], type:\"article\"}";
			}
			try {
				urlInfo = URLEncoder.encode(jsonObj, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			Uri uri = Uri.parse("storychannellink://posting?post="+ short_url + "\n\n" + Html.fromHtml(content.replace("p {margin:0; padding:0;}","")).toString().replace("\uFFFC","").replace("?","%3f") + "&appid=kr.co.torderen.newmonk&appver=" + PhonesUtil.getAppVer(aq.getContext()) + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo=" + urlInfo + "&title="+subject.replace("?", ""));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);

			shareCountUp(info_id, category);
		}
	}

	/**
	 * Same URI building as shareKakaoStoryChannel, with a different package check and link scheme.
	 */
	private void shareKakaoStory(String img_path, String subject, String content, String short_url, String info_id, String category)
	{
		// 카카오 스토리 설치 체크X
		if(!CommonUtil.isPackageInstalled("com.kakao.story", aq.getContext())) {

			ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaostory));

		} else {
			String urlInfo = "";
			String jsonObj = "";
			if(TextUtils.isEmpty(img_path)) {
				String tmpImgUrl = CommonGlobal.HOST + img_path;
				jsonObj = "{title:\"" + subject.replace("?", "") + "\", desc:\"\", type:\"article\"}";
			} else {
				jsonObj = "{title:\""+subject.replace("?", "")+"\", desc:\"\", imageurl:[\""+CommonGlobal.HOST+img_path+"\"], type:\"article\"}";
			}
			try {
				urlInfo = URLEncoder.encode(jsonObj, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			Uri uri = Uri.parse("storylink://posting?post="+ short_url + "\n\n" + Html.fromHtml(content.replace("p {margin:0; padding:0;}","")).toString().replace("\uFFFC","").replace("?","%3f") + "&appid=kr.co.torderen.newmonk&appver=" + PhonesUtil.getAppVer(aq.getContext()) + "&apiver=1.0&appname=" + getResources().getString(R.string.app_name) + "&urlinfo=" + urlInfo + "&title="+subject.replace("?", ""));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);

			shareCountUp(info_id, category);
		}
	}

	/**
	 * The share is counted right after the link is handed to the Kakao link service, whatever
	 * happens to it afterwards.
	 */
	private void shareKakaoTalk(final String subject, String info_id, String category, String img_path, String short_url)
	{
		// 카카오톡 설치 체크
		if( !CommonUtil.isPackageInstalled("com.kakao.talk", aq.getContext())) {

			ToastUtil.show(aq.getContext(), getResources().getString(R.string.have_not_kakaotalk));

		} else {
			sendKakaoTalkLink(subject, info_id, category, img_path, null, short_url);
			shareCountUp(info_id, category);
		}
	}

	/**
	 * Counts at most once per isShare set: it sends the server increment, then shows the adapter's
	 * static share-count text plus one and copies that value into DetailView.SHARE_COUNT. Example:
	 * "12" becomes "13" in both places.
	 */
	private void shareCountUp(String info_id, String category)
	{
		if(isShare) {
			isShare = false;
			// DB 카운트 증가
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("info_id", info_id);
			map.put("content_type", category);
			callNetwork("/api/api_share_count.php", map);

			// UI에서 공유 카운트 갱신
			int nShareCnt = ParseUtil.getInt(ContentsListAdapter.m_txtShareCount.getText());
			mAdapter.setShareCheck(String.valueOf(nShareCnt + 1));
			// DetailView.SHARE_COUNT 공유 수정
			DetailView.SHARE_COUNT = String.valueOf(nShareCnt + 1);
		}
	}

	private void sendKakaoTalkLink(final String subject, final String info_id, final String content_type, String img_path, String url, String short_url){
		// Passes the subject, the host-prefixed image URL and the short URL; with an empty
		// img_path the image URL is just the host.
		kakaoLink.sendDefault(aq.getContext(), subject, CommonGlobal.HOST + img_path, short_url);
	}

	/**
	 * Writes the bitmap as a PNG at quality 100 to one fixed file in the external storage root and
	 * always returns that file's URI. A null bitmap leaves the file empty, and exceptions are only
	 * printed.
	 */
	private Uri saveBitmapDownload(String imgUrl) {
		// 권한 획득 : <uses-permission
		// android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>
		String path = Environment.getExternalStorageDirectory().toString();
		OutputStream output = null;
		File file = new File(path, "downimage.png");
		try {
			output = new FileOutputStream(file);

			Bitmap bitmap = ImageUtil.getBitmap(imgUrl);

			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
				output.flush();
			}
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Uri.fromFile(file);
	}

}
