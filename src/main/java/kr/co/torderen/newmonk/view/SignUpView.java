/*
 * Collects a nickname, an email id and a password typed twice, validates them locally in
 * checkInpu, and posts them to the sign-up endpoint through callNetwork. The reply arrives in
 * successListener. "S" stores MemberId, LoginType and KakaoType the same way the settings login
 * does and then closes the screen; "TF" asks for confirmation and resends the fields with
 * add_user_gubun "Y"; any other code shows the server message. The resend reuses the nick, id and
 * pass fields read by the most recent checkInpu call.
 */
package kr.co.torderen.newmonk.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.BaseAnalytics;
import kr.co.torderen.newmonk.common.BaseCommonActivity;
import kr.co.torderen.newmonk.common.BaseUtil;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.model.api_sign_up;
import kr.co.lorvotec.common.DesigmerAlertDialog;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class SignUpView extends BaseCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);
		setContentView(R.layout.sign_up_view);

        Tracker t = ((BaseAnalytics)getApplication()).getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
        t.setScreenName("SignUpView");
        t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Filled by checkInpu and read again by the "TF" resend dialog.
	 */
	String nick,id,pass,repass;
	
	/**
	 * Returns the first failing rule in this order: 1 when any field is empty, 2 when the
	 * passwords differ, 3 when the id or the password is shorter than 4 characters, 4 when the id
	 * is not an email, and 0 when all pass. For example, pass "12" with repass "13" returns 2, not
	 * 3, because the mismatch check comes before the length check.
	 */
	public int checkInpu(){
		nick = aq.id(R.id.edit_nick).getText().toString();
		id = aq.id(R.id.edit_id).getText().toString();
		pass = aq.id(R.id.edit_pass).getText().toString();
		repass = aq.id(R.id.edit_repass).getText().toString();
		

		if(StringUtil.isEmpty(nick) || 
			StringUtil.isEmpty(id) || 
			StringUtil.isEmpty(pass) || 
			StringUtil.isEmpty(repass)){
			
			// 빈값
			return 1;
		}else if(!pass.equals(repass)){
			
			// 비밀번호 안맞음
			return 2;
		}else if(id.length() < 4 || pass.length() < 4){
			
			// 최소갯수 정책
			return 3;
		}else if(!BaseUtil.isEmail(id)){
			
			// 올바른 이메일이 아님
			return 4;
		}else{
			return 0;
		}
	}
	
	public void callSignUp(View view){
		// Only code 0 sends a request; every other code shows its matching message.
		switch (checkInpu()) {
		case 0:
			
			// ok
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("user_id", id);
			m.put("pswd", pass);
			m.put("nick_name", nick);
			// The request carries both the DeviceId stored in preferences and the device's unique
			// id.
			m.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
			m.put("nick_name", nick);
			m.put("unique_device_id", PhonesUtil.getDeviceUniqueID(aq.getContext()));
			// "N" marks a plain sign-up; the resend after "TF" sends "Y".
			m.put("add_user_gubun",  "N");
            
			callNetwork("/api/api_sign_up_new.php", m);
			break;
		case 1:
			
			// 빈값
			ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
			break;
		case 2:
			
			// 비밀번호 안맞음
			ToastUtil.show(aq.getContext(), getString(R.string.notice_pass_not_math));
			break;
		case 3:
			
			// 최소갯수 정책
			ToastUtil.show(aq.getContext(), getString(R.string.notice_input_min_size));
			break;
		case 4:
			// 올바른 이메일이 아님
			ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
			break;
		}
	}
	
	public void goAgree(View view){
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://service.example/web_page/register.php")));
	}
	
	public void closeBack(View view){
		finish();
	}
	
	@Override
	public void successListener(String res, String url) {
		if(url.equals("/api/api_sign_up_new.php")){
			api_sign_up m = JsonToModel.init(aq.getContext()).getSignUp(res);
			// On success, the member is logged in from the reply, so the settings screen shows the
			// logged-in state on its next init.
			if(m.getRet_code().equals("S")){
				
				ToastUtil.show(aq.getContext(), getString(R.string.notice_sign_up_success));
				SharePrefUtil.setValue(aq.getContext(), "MemberId", m.getMember_id());
				SharePrefUtil.setValue(aq.getContext(), "LoginType", m.getLogin_type());

                if(m.getKakao_gubun() != null){
                    SharePrefUtil.setValue(aq.getContext(), "KakaoType", m.getKakao_gubun());
                }else{
                    SharePrefUtil.setValue(aq.getContext(), "KakaoType", "N");
                }
				
				// When the KakaoType reply field is missing, the default written is "N", the same
				// as the plain settings login.
				finish();
			}else if(m.getRet_code().equals("TF")){
				// 기존회원 알림
				DesigmerAlertDialog dad =  new DesigmerAlertDialog(this);
				
				// Confirming resends the same fields with add_user_gubun "Y" and dismisses the
				// dialog; cancelling only closes the dialog.
				dad.show(R.string.signup_error_message, R.string.ok , R.string.cancel,new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("user_id", id);
						m.put("pswd", pass);
						m.put("nick_name", nick);
						m.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
						m.put("nick_name", nick);
						m.put("unique_device_id", PhonesUtil.getDeviceUniqueID(aq.getContext()));
						m.put("add_user_gubun",  "Y");
			            
						callNetwork("/api/api_sign_up_new.php", m);
						
						dialog.dismiss();
					}
					
				},
				new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
					}
					
				});
			}else{
				ToastUtil.show(aq.getContext(), m.getRet_msg());
			}
		}
		
	}

	/**
	 * Network errors are ignored, so the user gets no message.
	 */
	@Override
	public void errorListener(String error, String url) {
		
	}

    /**
     * Reports activity start and stop to analytics in pairs, like the settings screen.
     */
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
