/*
 * Edits the signed-in member's profile: it loads the member by the stored MemberId, fills id,
 * nickname and photo, then submits password, nickname and photo changes to the profile-update
 * endpoint. The base class's picture hooks, deleteBackground and modifyBackground, set stat from
 * temp_stat, which records whether a saved photo existed, and modifyBackground places the chosen
 * file in arrFile. Accounts whose KakaoType is "Y" have the password fields hidden, use the
 * profile path as a full address and cannot change the photo. successListener dispatches on the
 * endpoint path, and a failed member lookup closes the screen.
 */
package kr.co.torderen.newmonk.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.androidquery.AQuery;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.BaseAnalytics;
import kr.co.torderen.newmonk.common.ImageUtil;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.common.ProfileImgCommon;
import kr.co.torderen.newmonk.model.api_profile_update;
import kr.co.torderen.newmonk.model.api_select_member;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class ProfileEdit extends ProfileImgCommon {

	/**
	 * Files sent with the update; empty unless a photo was chosen, and replaced rather than grown,
	 * so it holds at most one file.
	 */
	ArrayList<File> arrFile;
	/**
	 * "R" when the loaded member had a profile path, otherwise "N".
	 */
	String temp_stat = "N";
	/**
	 * Photo change code sent as "stat": "D" after deleting a saved photo, "U" after choosing one
	 * when a photo was saved, "I" when none was, and empty when nothing changed or an unsaved
	 * photo was deleted.
	 */
	String stat = "";
	String strImageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.setStatusBarColor(ProfileEdit.this, R.color.main_header_status_color, false);
		setContentView(R.layout.profile_edit);
		
		// Google Anaytics
		BaseAnalytics application = (BaseAnalytics) getApplication(); 
		Tracker t = application.getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
		t.setScreenName("ProfileEdit");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		init();
	}

	public void init () {
		arrFile = new ArrayList<File>();

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
		callNetwork("/api/api_select_member.php", param);
	}

	public void setProfileLayout(api_select_member mm) {
		aq.id(R.id.text_id).text(mm.getUser_id());
		aq.id(R.id.text_nick).text(mm.getNick_name());

		// Raw path as returned, without the host prefix.
		strImageUrl = mm.getProfile_path();
		if (!StringUtil.isEmpty(mm.getProfile_path())) {
			temp_stat = "R";

			// Kakao accounts use the path as it stands; other accounts prefix it with
			// CommonGlobal.HOST.
			if(SharePrefUtil.getValue(aq.getContext(), "KakaoType") != null && SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")) {
				ImageUtil.setImage(aq, aq.id(R.id.img_profile).getImageView(), mm.getProfile_path());
			} else {
				ImageUtil.setImage(aq, aq.id(R.id.img_profile).getImageView(), CommonGlobal.HOST + mm.getProfile_path());
			}
		} else {
			temp_stat = "N";
		}

		if(SharePrefUtil.getValue(aq.getContext(), "KakaoType") != null && SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")) {
			aq.id(R.id.llEditPasswordTitle).gone();
			aq.id(R.id.txtPassword).gone();
			aq.id(R.id.txtNewPassword).gone();

			aq.id(R.id.tvEmailTitle).text(R.string.label_kakao_profile_id);
		} else {
			aq.id(R.id.llEditPasswordTitle).visible();
			aq.id(R.id.txtPassword).visible();
			aq.id(R.id.txtNewPassword).visible();

			aq.id(R.id.tvEmailTitle).text(R.string.label_profile_email);
		}
	}

	public void closeBack(View view) {
		finish();
	}

	public void signout (View view) {
	}

	public void selectProfile (View v) {
		if(SharePrefUtil.getValue(aq.getContext(), "KakaoType") != null && SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")) {
			ToastUtil.show(aq.getContext(), getString(R.string.kakakotalk_profile_change_error));
		} else {
			showSelectPic();
		}
	}

	@Override
	public void deleteBackground() {
		if (temp_stat.equals("R")) {
			stat = "D";
		} else {
			stat = "";
		}

		aq.id(R.id.img_profile).image(R.drawable.profile_img);
	}

	@Override
	public void modifyBackground(File file, Bitmap bm) {
		if (temp_stat.equals("R")) {
			stat = "U";
		} else {
			stat = "I";
		}

		// A new list each time, so picking again replaces the earlier file.
		arrFile = new ArrayList<File>();
		arrFile.add(file);

		aq.id(R.id.img_profile).image(bm);
	}

	/**
	 * 회원정보 변경
	 */
	public void clickEdit (View view) {
		// txtNewPassword acts as the confirmation field; with both fields empty the checks are
		// skipped and an empty password is sent, which is always the case for Kakao accounts since
		// the fields are hidden.
		String password = aq.id(R.id.txtPassword).getText().toString();
		String password2 = aq.id(R.id.txtNewPassword).getText().toString();
		String nicname = aq.id(R.id.text_nick).getText().toString();

		if (!TextUtils.isEmpty(password)) {

			if (!password.equals(password2)) {
				ToastUtil.show(aq.getContext(), getString(R.string.miss_match_password));
				return;
			}

			// A matching "abc" still fails here; "abcd" passes.
			if (password.length() < 4) {
				ToastUtil.show(aq.getContext(), getString(R.string.to_short_password));
				return;
			}
		}

		// The trimmed nickname must not be empty, but the untrimmed value is sent.
		if (StringUtil.isEmpty(aq.id(R.id.text_nick).getText().toString().trim())) {
			ToastUtil.show(aq.getContext(), getString(R.string.space_not_use_to_id));
			return;
		}

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
		param.put("stat", stat);
		param.put("password", password);
		param.put("nicname", nicname);

		// The file list goes with the parameters, empty when no photo was chosen.
		callNetwork("/api/api_profile_update.php", param, arrFile);
	}

	@Override
	public void successListener(String result, String pageNM) {
		if(pageNM.equals("/api/api_select_member.php")){
			api_select_member res = JsonToModel.init(aq.getContext()).getSelectMember(result);
			if(res.getRet_code().equals("S")){
				setProfileLayout(res);
			} else {
				// On a failed lookup the screen closes and the server's message is still shown as
				// a toast.
				finish();
				ToastUtil.show(aq.getContext(), res.getRet_msg());
			}

		} else if(pageNM.equals("/api/api_profile_update.php")){

			api_profile_update ress = JsonToModel.init(aq.getContext()).getProfileUpdate(result);
			Log.d("TEST", "RES : " + result);
			Log.d("TEST", "REQ URL : " + pageNM);
			if(ress.getRet_code().equals("S")){
				ToastUtil.show(aq.getContext(), ress.getRet_msg());
				finish();
			} else {
				ToastUtil.show(aq.getContext(), ress.getRet_msg());
			}
		}
	}

	@Override
	public void errorListener(String errorMsg, String pageNM) {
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
