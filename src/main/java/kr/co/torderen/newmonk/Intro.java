/*
 * Runs start-up as a chain of network and version callbacks. The device stat call in onCreate
 * leads to checkLogin, which sends an auto login or goes straight to the version check, and the
 * version result leads to goNext. successListener and errorListener tell the calls apart by url,
 * so each reply moves the chain one step. goNext picks the first screen from the launch intent's
 * extras, the start-up popup flag and the day stored for it, then finishes Intro.
 */
package kr.co.torderen.newmonk;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.torderen.newmonk.common.BaseCommonActivity;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.dialog.UpdateDialog;
import kr.co.torderen.newmonk.model.api_auto_login;
import kr.co.torderen.newmonk.model.api_stat_update;
import kr.co.torderen.newmonk.view.CustomADActivity;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.version.IVersionCheckObserver;
import kr.co.lorvotec.common.version.VersionCheck;

/**
 * Start screen: registers the device, checks the stored login and the store version, then opens
 * Main (or the start-up popup, or the content a push names) and finishes.
 */
public class Intro extends BaseCommonActivity implements IVersionCheckObserver {

	/**
	 * Set only when the store has a newer version; goNext passes it on to Main.
	 */
	String storeVersion = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		isLoading = false;

		HashMap<String, String> param = new HashMap<String, String>();
		// The device id saved from an earlier stat reply is sent back; on first run it is "".
		param.put("device_id", SharePrefUtil.getValue(this, CommonGlobal.DEVICE_ID));
		param.put("unique_device_id", PhonesUtil.getDeviceUniqueID(this));
		param.put("reg_id", SharePrefUtil.getValue(this, CommonGlobal.REG_ID));
		param.put("app_ver", PhonesUtil.getAppVer(this));
		param.put("os_ver", Build.VERSION.RELEASE);
		param.put("model", Build.MODEL);
		// The reply comes to successListener or errorListener, and both go on to checkLogin.
		callNetwork(CommonGlobal.STAT_UPDATE, param);
	}

	/**
	 * With a stored member the login is checked first; the version check follows either way.
	 */
	private void checkLogin() {
		String member_id = SharePrefUtil.getValue(this, CommonGlobal.MEMBER_ID);
		if (StringUtil.isEmpty(member_id)) {
			checkVersion();
		} else {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("member_id", member_id);
			callNetwork(CommonGlobal.AUTO_LOGIN, param);
		}
	}

	private void checkVersion() {
		// VersionCheck reports back through result, with this activity as observer.
		new VersionCheck(this, this).최신버전여부확인실행();
	}

	@Override
	public void successListener(String response, String url) {
		if (url.equals(CommonGlobal.STAT_UPDATE)) {
			api_stat_update stat = JsonToModel.init(this).getStatUpdate(response);
			// Only a reply with ret_code S overwrites the stored values; otherwise the earlier
			// ones stay, and the login check runs in both cases.
			if ("S".equals(stat.getRet_code())) {
				SharePrefUtil.setValue(this, CommonGlobal.DEVICE_ID, stat.getDevice_id());
				SharePrefUtil.setValue(this, CommonGlobal.FOOT_BANNER, stat.getFoot_banner());
				SharePrefUtil.setValue(this, CommonGlobal.AD_POPUP_LIST, stat.getAd_popup_list());
				SharePrefUtil.setValue(this, CommonGlobal.AD_ENABLE, stat.getAd_enable());
				SharePrefUtil.setValue(this, CommonGlobal.CHANGE_FACEBOOK, stat.getChange_facebook());
			}
			checkLogin();
		} else if (url.equals(CommonGlobal.AUTO_LOGIN)) {
			api_auto_login login = JsonToModel.init(this).getAutoLogin(response);
			if ("S".equals(login.getRet_code())) {
				SharePrefUtil.setValue(this, CommonGlobal.LOGIN_TYPE, login.getLogin_type());
				SharePrefUtil.setValue(this, CommonGlobal.KAKAO_TYPE, login.getKakao_gubun());
			} else {
				// A failed auto login clears the member id, so the next start skips the login
				// call.
				SharePrefUtil.setValue(this, CommonGlobal.MEMBER_ID, "");
			}
			checkVersion();
		}
	}

	/**
	 * Without the server the app still starts; the screens show their own errors.
	 */
	@Override
	public void errorListener(String error, String url) {
		if (url.equals(CommonGlobal.STAT_UPDATE)) {
			checkLogin();
		} else {
			// Any other failing url, such as the auto login, goes on to the version check and
			// leaves the stored member id in place.
			checkVersion();
		}
	}

	@Override
	public void result(VersionCheck.Result 결과, VersionCheck.ForceUpdateType 강제업데이트여부, String 최신버전) {
		// Only a newer store version can hold up the flow; any other result goes straight to
		// goNext.
		if (VersionCheck.Result.버전높음 == 결과) {
			storeVersion = 최신버전;
			// The forced-update dialog appears only when the app-wide flag allows it; otherwise a
			// newer version just records storeVersion.
			if (CommonGlobal.USE_FORCE_UPDATE && VersionCheck.ForceUpdateType.강제업데이트필요 == 강제업데이트여부) {
				UpdateDialog dialog = new UpdateDialog(this, aq);
				dialog.setOnUpdateButtonClickListener(new UpdateDialog.onUpdateButtonClickListener() {
					@Override
					public void onUpdateClick() {
						// Opens this package's store page through the market scheme and finishes
						// Intro without opening Main.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						finish();
					}
				});
				dialog.setOnContinueButtonClickListener(new UpdateDialog.onContinueButtonClickListener() {
					@Override
					public void onContinueClick() {
						goNext();
					}
				});
				dialog.show();
				// Returning here leaves goNext to the continue button.
				return;
			}
		}
		goNext();
	}

	private void goNext() {
		String info_id = getIntent().getStringExtra("InfoId");
		String content_type = getIntent().getStringExtra("ContentType");
		Intent main = new Intent(this, Main.class);
		if (storeVersion != null)
			main.putExtra("storeVersion", storeVersion);

		// A push launch carries both extras; Main goes beneath DetailView, so back from the
		// content lands on Main.
		if (!StringUtil.isEmpty(info_id) && !StringUtil.isEmpty(content_type)) {
			Intent detail = new Intent(this, DetailView.class);
			detail.putExtra("InfoId", info_id);
			detail.putExtra("ContentType", content_type);
			startActivities(new Intent[] { main, detail });
		} else if (CommonGlobal.USE_CUSTOM_AD && !SharePrefUtil.getValue(this, "DO_NOT_SHOW_KEY")
				.equals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()))) {
			// The popup opens unless DO_NOT_SHOW_KEY equals today's day of month, e.g. "07" saved
			// on the 7th hides it that day.
			startActivity(new Intent(this, CustomADActivity.class));
		} else {
			startActivity(main);
		}
		// Reached in every branch, so Intro is finished whichever screen opens.
		finish();
	}
}
