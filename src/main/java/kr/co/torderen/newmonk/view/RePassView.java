/*
 * Password-recovery screen: callRePass reads the id and name fields and, when both are non-blank,
 * sends them with the stored DeviceId to the re-pass endpoint. successListener shows the server's
 * message and closes the screen only when the code is "S".
 */
package kr.co.torderen.newmonk.view;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.BaseAnalytics;
import kr.co.torderen.newmonk.common.BaseCommonActivity;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.model.api_re_pass;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class RePassView extends BaseCommonActivity {
	/**
	 * Filled by checkInput, so callRePass sends exactly the values it validated.
	 */
	String edit_id, edit_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.setStatusBarColor(RePassView.this, R.color.main_header_status_color, false);
		setContentView(R.layout.re_pass_view);
		
		// Google Anaytics
		BaseAnalytics application = (BaseAnalytics) getApplication(); 
		Tracker t = application.getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
		t.setScreenName("RePassView");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * RePass 입력값 체크
	 */
	public int checkInput() {
		// Starts at -1 and returns 0 when both trimmed fields are non-empty, or 1 when either is
		// blank; -1 itself is never returned. The stored values keep their spaces.
		int iResult = -1;
		edit_id = aq.id(R.id.edit_id).getText().toString();
		edit_name = aq.id(R.id.edit_name).getText().toString();

		if (StringUtil.isEmpty(edit_id.trim())) {
			iResult = 1;
		}
		if (StringUtil.isEmpty(edit_name.trim())) {
			iResult = 1;
		}

		if (iResult == -1) {
			iResult = 0;
		}

		return iResult;
	}

	/**
	 * 비밀번호 찾기 호출
	 */
	public void callRePass (View view) {
		// Only 0 sends the request; 1 shows a toast asking for the missing input.
		switch (checkInput()) {
		case 0:
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("edit_id", edit_id);
			param.put("edit_name", edit_name);
			param.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
			callNetwork("/api/api_re_pass.php", param);
			break;
		case 1:
			ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
			break;
		}
	}
	
	/**
	 * 화면 닫기
	 */
	public void closeBack(View view) {
		finish();
	}

	@Override
	public void successListener(String result, String pageNM) {
		if(pageNM.equals("/api/api_re_pass.php")){
			api_re_pass res = JsonToModel.init(aq.getContext()).getRePass(result);
			// Any other code leaves the screen open so the input can be corrected.
			if(res.getRet_code().equals("S")){
				ToastUtil.show(aq.getContext(), res.getRet_msg());
				finish();
			} else {
				ToastUtil.show(aq.getContext(), res.getRet_msg());
			}
		}
	}

	@Override
	public void errorListener(String errorMsg, String pageNM) { }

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
