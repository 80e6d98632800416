/*
 * Main tabbed screen: a ViewPager of MainAdapter pages switched by top menu buttons, an optional
 * footer banner, a login button area and an exit popup on back. NOW_VIEW holds the chosen menu
 * number; clickMenu and gotoMarket set it and call setFragment to move the pager, while
 * onPageSelected sets it and the button highlight after a swipe. Back with a network connection
 * requests "/api/api_popup_list.php", and the reply either opens ExitADDialog or closes the app.
 * Login replies store the member data in shared preferences and refresh the adapter and the login
 * area.
 */
package kr.co.torderen.newmonk.view;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.MainAdapter;
import kr.co.torderen.newmonk.common.BaseAnalytics;
import kr.co.torderen.newmonk.common.BaseCommonFragmentActivity;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.dialog.ExitADDialog;
import kr.co.torderen.newmonk.dialog.UpdatePopupWindow;
import kr.co.torderen.newmonk.model.api_exit_ad_info;
import kr.co.torderen.newmonk.model.api_login;
import kr.co.lorvotec.common.util.NetworkUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class Main extends BaseCommonFragmentActivity {
	
	// [TAB] 뉴몽크 -> 끄적 -> 마켓 -> 리뷰 
	int NOW_VIEW = 1; // 1:몽크 , 2:애들의끄적, 3:마켓, 4: 리뷰
	
	/**
	 * Menu numbers that NOW_VIEW takes; setFragment turns 1 to 4 into pager pages 0 to 3.
	 */
	final int MENU_01 	= 1;
	final int MENU_02 	= 2;
	final int MENU_03 	= 3;
	final int MENU_04 	= 4;
	final int MENU_05 	= 5;
	
	MainAdapter mAdapter;
	ViewPager viewPager;
	
	/**
	 * Static, so each onCreate overwrites them with the newest Main's toolbar and its height.
	 */
	public static LinearLayout _mToolbarContainer;
	public static int _mToolbarHeight;

	boolean top_menu_visible = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		_mToolbarContainer = (LinearLayout) findViewById(R.id.layout_top_menu);
		// 80dp converted to pixels for the current screen density.
		_mToolbarHeight = ScreenUtil.dip2px(80,getApplicationContext());

		ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);

		AdView mAdView = (AdView) findViewById(R.id.adView);

		String isShow = SharePrefUtil.getValue(this, "FOOT_BANNER");

    	// Only the exact value "true" loads the banner; any other stored value hides the ad view.
    	if(isShow.equals("true")){
			// 광고 초기화부분 & 광고 Request
			MobileAds.initialize(getApplicationContext(), getString(R.string.ad_mob_app_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
    		mAdView.setVisibility(View.GONE);
		}


	    // 구글 트래킹
	    Tracker t = ((BaseAnalytics) getApplication()).getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
	    t.setScreenName("Main");
	    t.send(new HitBuilders.AppViewBuilder().build());
	    //마켓 카테고리 분리
		for(int i=0; i<CommonGlobal.MENU_CONTENT_TYPE.length; i++){
			if(CommonGlobal.MENU_CONTENT_TYPE[i] == 1 ){
				CommonGlobal.MARKET_CONTENT_INDEX = i;
				break;
			}
		}
		init();
	}
	
	public void init(){

		viewPager = (ViewPager) findViewById(R.id.pager_content);
		mAdapter = new MainAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Tracker t = ((BaseAnalytics) getApplication()).getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
					
					// Every highlight is cleared first, so only the button set in the case below
					// stays selected.
					topMenuInit();
					
					// Pages 0, 1 and 2 map to buttons 01, 02 and 04; any other page only clears
					// the highlights.
					switch (position) {
					case 0:
						if (t != null)
							t.send(new HitBuilders.EventBuilder().
									setCategory("Main").
									setAction("Press View").
									setLabel(getString(R.string.tab_1)).
									build());
						NOW_VIEW = MENU_01;
						aq.id(R.id.btn_menu_01).getView().setSelected(true);
						
						break;
	
					case 1:
						if (t != null)
							t.send(new HitBuilders.EventBuilder().
									setCategory("Main").
									setAction("Press View").
									setLabel(getString(R.string.tab_2)).
									build());
							aq.id(R.id.btn_menu_02).getView().setSelected(true);
							NOW_VIEW = MENU_02;
						break;
					case 2:
						if (t != null)
							t.send(new HitBuilders.EventBuilder().
									setCategory("Main").
									setAction("Press View").
									setLabel(getString(R.string.tab_4)).
									build());
						
						aq.id(R.id.btn_menu_04).getView().setSelected(true);
						NOW_VIEW = MENU_04;
						
						if (top_menu_visible) {
							
						}
						
						String member_id = SharePrefUtil.getValue(aq.getContext(), "MemberId");
						
						// The same stored-member-id check decides the login area here, after each
						// login reply and in onStart.
						if (StringUtil.isEmpty(member_id)) {
							aq.id(R.id.loginButtonContainer).visible();
						} else {
							aq.id(R.id.loginButtonContainer).gone();
						}
						break;
	
					default:
						break;
					}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				// Each scroll callback sets the toolbar's top margin back to 0; the cast needs the
				// toolbar's parent to be a FrameLayout.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) _mToolbarContainer.getLayoutParams();
				params.topMargin = 0;
				_mToolbarContainer.setLayoutParams(params);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
		// 상단 메뉴 애니메이션 변수
		anim_top_menu_up = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_menu_up);
		anim_top_menu_down = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_menu_down);
		anim_top_btn_up = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_btn_up);
		anim_top_btn_down = AnimationUtils.loadAnimation(aq.getContext(), R.anim.anim_top_btn_down);

		// Starts on the first tab before any swipe or menu click.
		aq.id(R.id.btn_menu_01).getView().setSelected(true);
		aq.id(R.id.btn_menu_01).click();

		
		String tempTopMenuVisible = SharePrefUtil.getValue(aq.getContext(), "TopMenuVisible");
		// Only the exact value "N" hides the top menu; a missing or empty value keeps it shown.
		if (!StringUtil.isEmpty(tempTopMenuVisible) && tempTopMenuVisible.equals("N")) {
			top_menu_visible = false;

			aq.id(R.id.layout_top_menu).gone();
		}
	}

	public void ShowLoginDialog(View v) {
		Intent intent = new Intent(aq.getContext(), SettingView.class);
		// SettingView receives "SHOW_LOGIN_DIALOG" = "Y" with the intent.
		intent.putExtra("SHOW_LOGIN_DIALOG", "Y");
		startActivity(intent);
	}
	
	
	public void setFragment(){
		 // Values 1 to 4 pick pages 0 to 3, e.g. NOW_VIEW 4 selects page 3; any other value leaves
		 // the pager where it is.
		 switch(NOW_VIEW){
		 	case 1:
		 		viewPager.setCurrentItem(0);
		 		break;
		 
		 	case 2:
		 		viewPager.setCurrentItem(1);
		 		break;
		 		
		 	case 3:
		 		viewPager.setCurrentItem(2);
		 		break;
		 		
		 	case 4:
		 		viewPager.setCurrentItem(3);
		 		break;
		 }
	}
	
	@Override
	public void onBackPressed() {
		// With a connection, closing waits for the popup request's reply or error; without one the
		// app closes at once.
		if (NetworkUtil.checkNetworkOnly(Main.this)){
			callExitAdInfo();
		}		
		else{			
			closeApp();
		}
	}
	
	public void callSetting(View v) {
		startActivity(new Intent(aq.getContext(), SettingView.class));
	}
	
	public void clickMenu(View v){
			// Only buttons 01, 02 and 04 are handled; any other id is ignored.
			switch(v.getId()){
				
				case R.id.btn_menu_01:
					NOW_VIEW = MENU_01;
					setFragment();
					break;
					
				case R.id.btn_menu_02:
					
					NOW_VIEW = MENU_02;
					setFragment();
					break;
					
					
				case R.id.btn_menu_04:
					NOW_VIEW = MENU_04;
					setFragment();
					break;
			}
		
	}
	
	public void topMenuInit() {
		
		aq.id(R.id.btn_menu_01).getView().setSelected(false);
		aq.id(R.id.btn_menu_02).getView().setSelected(false);
		
		aq.id(R.id.btn_menu_04).getView().setSelected(false);

	}

	@Override
	public void successListener(String result, String url) {
		// Replies are told apart by the request path passed with them.
		if (url.equals("/api/api_login.php")) {
			api_login m = JsonToModel.init(aq.getContext()).getLogin(result);
			// The plain login accepts only "S", while the Kakao login below also accepts "M".
			if (m.getRet_code().equals("S")) {
				SharePrefUtil.setValue(aq.getContext(), "MemberId", m.getMember_id());
				SharePrefUtil.setValue(aq.getContext(), "LoginType", m.getLogin_type());
				SharePrefUtil.setValue(aq.getContext(), "KakaoType", m.getKakao_gubun());

				login_dialog.dismiss();
				
				ToastUtil.show(aq.getContext(), m.getRet_msg());
				// Refreshes the adapter only when a menu of content type 2 sits at index 2 or 3
				// and that menu is the current view, e.g. type 2 at index 3 with NOW_VIEW 4.
				for(int i=0; i<CommonGlobal.MENU_CONTENT_TYPE.length; i++){
					if(CommonGlobal.MENU_CONTENT_TYPE[i] == 2 ){
						if(i==2){
							if(NOW_VIEW == MENU_03)
								mAdapter.notifyDataSetChanged();
						}else if(i==3){
							if(NOW_VIEW == MENU_04)
								mAdapter.notifyDataSetChanged();
						}
					}
				}
				
				//로그인 버튼 띄우기 or 안띄우기
				String member_id = SharePrefUtil.getValue(aq.getContext(), "MemberId");
				if (StringUtil.isEmpty(member_id)) {
					aq.id(R.id.loginButtonContainer).visible();
				} else {
					aq.id(R.id.loginButtonContainer).gone();
				}
			} else {
				ToastUtil.show(aq.getContext(), m.getRet_msg());
			}






		}else if (url.equals("/api/api_login_kakao.php")) {
			api_login m = JsonToModel.init(aq.getContext()).getLogin(result);

			if ( m.getRet_code().equals("S") || m.getRet_code().equals("M")) {
				SharePrefUtil.setValue(aq.getContext(), "MemberId", m.getMember_id());
				SharePrefUtil.setValue(aq.getContext(), "LoginType", m.getLogin_type());
				SharePrefUtil.setValue(aq.getContext(), "KakaoType", m.getKakao_gubun());

				login_dialog.dismiss();
				
				ToastUtil.show(aq.getContext(), m.getRet_msg());
				// Here only the fourth menu triggers a refresh, whatever the content types are.
				if(NOW_VIEW == MENU_04){
						mAdapter.notifyDataSetChanged();
				}
				
				//로그인 버튼 띄우기 or 안띄우기
				String member_id = SharePrefUtil.getValue(aq.getContext(), "MemberId");
				if (StringUtil.isEmpty(member_id)) {
					aq.id(R.id.loginButtonContainer).visible();
				} else {
					aq.id(R.id.loginButtonContainer).gone();
				}
			} else {
				ToastUtil.show(aq.getContext(), m.getRet_msg());
			}


		}else if (url.equals("/api/api_popup_list.php")) {

			api_exit_ad_info exitAdInfo = JsonToModel.init(aq.getContext()).getExitAdInfo(result);

			if (exitAdInfo.getRet_code().equals("S")) {

				ExitADDialog exitADDialog = new ExitADDialog(this, aq);
				// 종료 버튼 클릭 리스너
				exitADDialog.setOnExitButtonClickListener(new ExitADDialog.onExitButtonClickListener() {
					@Override
					public void onExitClick() {
						finish();
					}
				});

				// A null list and an empty list both close the app, as does a ret code other than
				// "S".
				if(exitAdInfo.getExit_ad_info() != null) {
					if (exitAdInfo.getExit_ad_info().size() > 0) {
						exitADDialog.setData(exitAdInfo.getExit_ad_info());
						exitADDialog.show();
					} else {
						closeApp();
					}
				} else {
					closeApp();
				}
			} else {
				// No popup from the server closes the app the same way.
				closeApp();
			}
		}
	}

	@Override
	public void errorListener(String error, String url) {

		// Errors on other paths are ignored; only the exit popup request needs a fallback so back
		// still closes the app.
		if (url.equals("/api/api_popup_list.php")) {
			closeApp();
		}
	}

	/**
	 * 놀이앱 팝업 종료 정보 호출
	 */
	public void callExitAdInfo() {

		// The popup list request sends no parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		callNetwork("/api/api_popup_list.php", params);
	}
	
	// 생명주기
	@Override
	public void onStart() {
		super.onStart();
		
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
		Application app = getApplication();
		// popMarket is asked only when the application is a BaseAnalytics; onStart already runs on
		// the UI thread, so gotoMarket runs at once.
		if (app instanceof BaseAnalytics && ((BaseAnalytics) app).popMarket()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gotoMarket();
				}
			});
		}


		String member_id = SharePrefUtil.getValue(aq.getContext(), "MemberId");
		if (StringUtil.isEmpty(member_id)) {
			aq.id(R.id.loginButtonContainer).visible();
		} else {
			aq.id(R.id.loginButtonContainer).gone();
		}

		// The flag belongs to this instance, so later onStart calls of the same Main skip the
		// popup, while a new Main checks its intent again.
		if(!hasShownUpdateWindow) {
			// 최초 한번만 띄워야 하므로 변수를 두어 체크 (resume 등 재진입에도 처리됨)
			// 앱 업데이트 팝업
			String storeVersion = getIntent().getStringExtra("storeVersion");
			Log.d("Main", "storeVersion : " + storeVersion);
			// Without a storeVersion extra no popup is shown, yet the flag is still set.
			if(storeVersion != null) {
				UpdatePopupWindow updatePopupWindow = new UpdatePopupWindow(this);
				updatePopupWindow.showPopUpforUpdate(storeVersion);
			}
			hasShownUpdateWindow = true;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	public void gotoMarket() {
		// The first menu with content type 1 at index i sets NOW_VIEW to i+1, e.g. index 2 gives 3
		// and page 2; with no match NOW_VIEW stays and the pager stays put.
		for (int i = 0 ; i < CommonGlobal.MENU_CONTENT_TYPE.length; i++){
    		if(CommonGlobal.MENU_CONTENT_TYPE[i] == 1){
    			NOW_VIEW = i+1;
    			break;
    		}
    	}
		setFragment();
	}

	public void topMenuVisible(View v) {
	}


	Animation anim_top_menu_up;
	Animation anim_top_menu_down;
	Animation anim_top_btn_up;
	Animation anim_top_btn_down;
	private boolean hasShownUpdateWindow = false;

}
