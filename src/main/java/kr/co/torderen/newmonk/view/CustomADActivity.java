/*
 * Shows a start-up set of ads from the server in a swipeable pager, with a row of position dots,
 * and every exit from the screen moves on to Main. onCreate finds the views and requests
 * "/api/api_start_popup_list.php". successListener builds one dot per ad and the adapter. The page
 * listener keeps nCurrentPosition and the selected dot in step. The close and go buttons store "0"
 * under DO_NOT_SHOW_KEY, while the not-today button stores the current day of month.
 */
package kr.co.torderen.newmonk.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.CustomADAdapter;
import kr.co.torderen.newmonk.common.BaseAnalytics;
import kr.co.torderen.newmonk.common.BaseCommonFragmentActivity;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.model.api_exit_ad_info;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;

public class CustomADActivity extends BaseCommonFragmentActivity {
	/**
	 * Same object as this, set in onCreate; used as the Context for the dot buttons and to reach
	 * the fragment manager.
	 */
	BaseCommonFragmentActivity self;
	
	ViewPager viewPager;
	CustomADAdapter mAdapter;
	ArrayList<View> arrScrollPositions = new ArrayList<View>();
	LinearLayout llScrollPositionContainer;
	/**
	 * Page index last reported by onPageScrolled, read by onClickGo to pick the link; starting at
	 * 0 means the first ad applies before any scroll.
	 */
	int nCurrentPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_ad);
		
		this.self = this;
		
		//Get tracker.
	    Tracker t = ((BaseAnalytics) getApplication()).getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
	    t.setScreenName("CustomADActivity");
	    t.send(new HitBuilders.AppViewBuilder().build());
	    
	    // Views must be found before the request goes out, because successListener fills viewPager
	    // and the dot container.
	    init();
	    
	    callNetwork("/api/api_start_popup_list.php", new HashMap<String, String>());
	}
	
	
	public void init(){
		viewPager = (ViewPager) findViewById(R.id.pager_content);
		
		llScrollPositionContainer = (LinearLayout) findViewById(R.id.llScrollPositionContainer);
	}
	
	public void onClickClose(View v){
		// "0" replaces any stored day, so the popup is no longer held back.
		SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", "0");
		startActivity(new Intent(CustomADActivity.this, Main.class));
		finish();
	}
	
	public void onClickNotSeeToday(View v){
		Calendar cal = Calendar.getInstance();  
		Date date = cal.getTime();
		// Only the two-digit day of month is stored, e.g. "07" on the 7th, with no month or year.
		SimpleDateFormat sdfdate = new SimpleDateFormat("dd",Locale.getDefault());
	    String stdate = sdfdate.format(date);
	    SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", stdate);
		startActivity(new Intent(CustomADActivity.this, Main.class));
		finish();
	}
	
	public void onClickGo(View v){
		SharePrefUtil.setValue(aq.getContext(), "DO_NOT_SHOW_KEY", "0");
		
		// Main is started first so the link viewer, started after it, ends up on top of Main.
		startActivity(new Intent(CustomADActivity.this, Main.class));
		
		// Before the popup list has arrived, or when it failed, there is no link.
		String strLinkUrl = mAdapter != null ? mAdapter.getCurrentItemLinkUrl(nCurrentPosition) : null;
		if (strLinkUrl != null && !strLinkUrl.equals("")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strLinkUrl));
			startActivity(intent);
		}
		
		finish();
	}
	
	@Override
	public void onBackPressed(){
		startActivity(new Intent(CustomADActivity.this, Main.class));
		finish();
	}
	
	@Override
	public void successListener(String result, String url){
		if (url.equals("/api/api_start_popup_list.php")){
			api_exit_ad_info adInfo = JsonToModel.init(aq.getContext()).getExitAdInfo(result);
			
			// Only ret code "S" builds dots and pages; any other code leaves the pager empty and
			// mAdapter null.
			if (adInfo.getRet_code().equals("S")) {
				// One dot per ad, so dot index i matches page i; only the first starts selected.
				for (int i=0; i<adInfo.getExit_ad_info().size(); i++){
					ImageButton imgView = new ImageButton(self);
					imgView.setBackgroundResource(R.color.custom_ad_scroll_position_bg_color);
					imgView.setImageResource(R.drawable.btn_side_scroll_position);
					if (i == 0)
						imgView.setSelected(true);
					else
						imgView.setSelected(false);
					
					// The button is added before its layout params are read, since a view made in
					// code has none until it gets a parent; then it is sized to 25dp square.
					llScrollPositionContainer.addView(imgView);
					ViewGroup.LayoutParams params = imgView.getLayoutParams();
					params.width = ScreenUtil.dip2px(25, self);
					params.height = ScreenUtil.dip2px(25, self);
					imgView.setLayoutParams(params);
				}
				
				mAdapter = new CustomADAdapter(self.getSupportFragmentManager(), adInfo.getExit_ad_info());
				viewPager.setAdapter(mAdapter);
	
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						Tracker t = ((BaseAnalytics) getApplication()).getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
						switch (position) {
						case 0:
							break;
						case 1:
							break;
						case 2:
							break;
						default:
							break;
						}
					}
	
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// position is the page at the left of the visible area, so during a drag
						// it can lag the page that finally settles.
						nCurrentPosition = position;
						
						// Exactly one dot, the one at position, stays selected.
						for (int i=0; i<llScrollPositionContainer.getChildCount(); i++){
							ImageButton imgView = (ImageButton)llScrollPositionContainer.getChildAt(i);
							
							if (i == position)
								imgView.setSelected(true);
							else
								imgView.setSelected(false);
						}
					}
	
					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
				});
			}			
		}
	}
	
	/**
	 * On failure no dots or pages are built; the buttons still lead to Main.
	 */
	@Override
	public void errorListener(String error, String url){
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with reportActivityStop in onStop so Analytics sees when this screen starts and
		// stops.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
