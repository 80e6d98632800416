/*
 * Shows a paged list of notices from the notice-list endpoint, with pull-to-refresh and loading of
 * the next page when the list is scrolled to its end. callNoticeInfo sends the page number through
 * callNetwork, and successListener appends the returned items to noticeList and builds or
 * refreshes the adapter through setNoticeList. mHasRequestedMore is the gate shared by onScroll,
 * callNoticeInfo and successListener: it is set before each request and cleared only after a page
 * of 20 or more items, so scrolling sends no further request until then. When the screen opens
 * with an InfoId extra, the list scrolls toward the matching notice after a delay.
 */
package kr.co.torderen.newmonk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.torderen.newmonk.CustomScrollView.ObservableScrollView;
import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.NoticeListAdapter;
import kr.co.torderen.newmonk.common.BaseAnalytics;
import kr.co.torderen.newmonk.common.BaseCommonActivity;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.model.api_notice_list;
import kr.co.torderen.newmonk.model.notice_info;
import kr.co.lorvotec.common.util.ParseUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * 공지 리스트
 */
public class NoticeView extends BaseCommonActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ObservableScrollView notice_scrollview;
	/**
	 * Holds every loaded page in order; the adapter is built over this same list, so items
	 * appended here show after notifyDataSetChanged.
	 */
	ArrayList<notice_info> noticeList;

	private NoticeListAdapter mAdapter;
	private ListView mGridView;
	/**
	 * True while a request is pending or no further page is expected; onScroll asks for more only
	 * while it is false.
	 */
	private boolean mHasRequestedMore;
	/**
	 * Zero-based page index sent as "page"; it advances only after a full page arrives.
	 */
	int page = 0;

	/**
	 * Filled in onCreate with the default display size in pixels.
	 */
	int SCREEN_WIDTH = 0;
	int SCREEN_HEIGHT = 0;

	/**
	 * Notice id from the "InfoId" extra; it is handed to the adapter and decides whether
	 * successListener scrolls to that notice.
	 */
	String info_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.setStatusBarColor(NoticeView.this, R.color.main_header_status_color, false);
		setContentView(R.layout.notice_view);

		info_id = getIntent().getStringExtra("InfoId");

		Point size = new Point();
		WindowManager w = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		w.getDefaultDisplay().getSize(size);

		SCREEN_WIDTH = size.x;
		SCREEN_HEIGHT = size.y;
		
		// Google Anaytics
		BaseAnalytics application = (BaseAnalytics) getApplication(); 
		Tracker t = application.getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
		t.setScreenName("NoticeView");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		init();
	}

	public void init() {

		mGridView = (ListView) findViewById(R.id.grid_view);
		((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setColorSchemeColors(getResources().getColor(R.color.main_header_color));
		((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Cleared so the reloaded list neither scrolls back to the notice nor passes the
				// id to the new adapter.
				info_id = null;
				callNoticeInfo(true);
			}
		});

		callNoticeInfo(true);
	}

	/**
	 * A refresh drops the adapter so setNoticeList builds a new one over the new empty list,
	 * restarts at page 0 and closes the gate until the response arrives; without a refresh it
	 * requests the current page, which successListener has already advanced.
	 */
	public void callNoticeInfo(boolean isRefresh){
		if(isRefresh) {
			mAdapter = null;
			page = 0;
			noticeList = new ArrayList<notice_info>();
			mHasRequestedMore = true;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", ParseUtil.getString(page));
		callNetwork("/api/api_notice_list.php", params);
	}

	/**
	 * The first call after a reset builds the adapter with the current list and info_id and
	 * registers this activity for scroll and item clicks; later calls only notify, since addAll
	 * grew the list the adapter already holds.
	 */
	public void setNoticeList() {

		if (mAdapter == null) {
			mAdapter = new NoticeListAdapter(aq, R.layout.list_item_notice_info, noticeList, info_id);
			mAdapter.setOnItemScrollListener(new NoticeListAdapter.onScrollItemListener() {
				@Override
				public void onItemScroll(int position) {
				}
			});

			mAdapter.setOnItemClickListener(new NoticeListAdapter.onItemClickListener() {
				@Override
				public void onItemClick() {
				}
			});

			mGridView.setAdapter(mAdapter);
			mGridView.setOnScrollListener(this);
			mGridView.setOnItemClickListener(this);

		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) { }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }


	@SuppressWarnings("deprecation")
	private void refreshNoticeView(final int nIndex, final boolean bDoScroll){
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(bDoScroll){
					mGridView.smoothScrollBy(ScreenUtil.dip2px(62, getApplicationContext()) * nIndex, 200);
				}
			}
		}, 1 * 1000 );
	}

	/**
	 * Back also comes here, so leaving this screen finishes it and brings SettingView to the
	 * front.
	 */
	public void closeBack(View view) {
		finish();
		Intent i = new Intent(aq.getContext(), SettingView.class);
		i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		closeBack(null);
	}

	@Override
	public void successListener(String result, String pageNM) {
		((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setRefreshing(false);

		// Only the notice-list response is handled; the refresh spinner stops for any response.
		if(pageNM.equals("/api/api_notice_list.php")){
			api_notice_list res = JsonToModel.init(aq.getContext()).getNoticeList(result);
			if(res.getRet_code().equals("S")){
				// An empty page changes nothing and leaves the gate closed, so scrolling sends no
				// more requests.
				if(res.getNotice_info().size() > 0){
					noticeList.addAll(res.getNotice_info());

					setNoticeList();

					// A full page means more may follow: the next scroll to the end asks for it.
					if(res.getNotice_info().size() >= 20) {
						mHasRequestedMore = false;
						// After page 0 returns 20 items, page becomes 1, and the next end-of-list
						// scroll requests it.
						page++;
					}

					// Linear search over all loaded items for the first matching id; it runs after
					// every non-empty page while info_id is set.
					if(info_id != null && !info_id.equals("")){
						int nIndex = -1;
						int i = 0;
						for(notice_info item : noticeList) {
							if(item.getNotice_id().equals(info_id)) {
								nIndex = i;
								break;
							}
							i++;
						}

						refreshNoticeView(nIndex, true);
					}
				}
			} else {
				ToastUtil.show(aq.getContext(), res.getRet_msg());
			}
		}
	}

	/**
	 * Only stops the spinner; the gate stays closed, so scrolling sends no new request until a
	 * pull-to-refresh.
	 */
	@Override
	public void errorListener(String errorMsg, String pageNM) {
		((SwipeRefreshLayout)findViewById(R.id.layout_reflash)).setRefreshing(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 리스트 끝에 도달하면 다음 데이터 요청
		if(!mHasRequestedMore) {
			// With 10 items above and 8 visible out of 18, 18 >= 18 triggers a request; setting
			// the flag first stops later scroll callbacks from repeating it.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if(lastInScreen >= totalItemCount) {

				mHasRequestedMore = true;	
				callNoticeInfo(false);
			}
		} 
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
