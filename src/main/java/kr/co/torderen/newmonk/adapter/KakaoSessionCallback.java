/*
 * Passes Kakao login session events to the app. An opened session calls KakaoRequestMe on the
 * given BaseCommonActivity, and a failed one only logs the exception's message.
 */
package kr.co.torderen.newmonk.adapter;

import android.app.Activity;
import android.util.Log;

import com.kakao.auth.ISessionCallback;
import com.kakao.util.exception.KakaoException;

import kr.co.torderen.newmonk.common.BaseCommonActivity;

public class KakaoSessionCallback implements ISessionCallback {
	
	public Activity mActivity;
	public BaseCommonActivity mLoginActivity;
	
	public KakaoSessionCallback(Activity activity, BaseCommonActivity loginActivity) {
		this.mActivity = activity;
		this.mLoginActivity = loginActivity;
	}
	
	  // 로그인에 성공한 상태
	  @Override
	  public void onSessionOpened() {
		Log.d("TAG", "세션 오픈");
		  // The login activity passed to the constructor must be non-null here.
		  mLoginActivity.KakaoRequestMe();
	  }

	  // 로그인에 실패한 상태
	  @Override
	  public void onSessionOpenFailed(KakaoException exception) {

		  if(exception != null) {
			  Log.d("TAG", exception.getMessage());
		  }
	  }


}
