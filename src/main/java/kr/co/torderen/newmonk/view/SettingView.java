/*
 * Drives the settings screen. On every resume, init reads MemberId, LoginType and push_yn from
 * shared preferences to decide which login, profile and logout sections are visible and which push
 * image to show, then starts a version check whose answer comes back through result. Login, Kakao
 * login and profile-image uploads go out through callNetwork, and their replies return to
 * successListener, which branches on the request path and writes MemberId, LoginType and KakaoType
 * back to preferences. The bAutoClose flag is set once the login dialog has been opened from the
 * SHOW_LOGIN_DIALOG extra. While it is set, login replies and Kakao failure callbacks finish the
 * activity.
 */
package kr.co.torderen.newmonk.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.kakaostory.KakaoStoryService;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.request.PostRequest;
import com.kakao.kakaostory.response.ProfileResponse;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.kakaotalk.KakaoTalkService;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.util.KakaoParameterException;
import com.kakao.util.helper.log.Logger;

import java.util.HashMap;
import java.util.Map;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.BaseAnalytics;
import kr.co.torderen.newmonk.common.BaseCommonActivity;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.model.api_login;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;
import kr.co.lorvotec.common.version.IVersionCheckObserver;
import kr.co.lorvotec.common.version.VersionCheck;

public class SettingView extends BaseCommonActivity implements IVersionCheckObserver{

	/**
	 * Becomes true the first time onResume opens the login dialog from the intent extra. It never
	 * resets for this instance, so later resumes do not reopen the dialog. While it is true, the
	 * response handlers close the screen after a login attempt.
	 */
	public boolean bAutoClose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBarColor(this, R.color.main_header_status_color, false);
		setContentView(R.layout.setting_view);

        // The analytics screen hit goes out once per creation, not on every resume.
        Tracker t = ((BaseAnalytics)getApplication()).getTracker(BaseAnalytics.TrackerName.APP_TRACKER);
        t.setScreenName("SettingView");
        t.send(new HitBuilders.AppViewBuilder().build());
	}


	
	/**
	 * Runs from every onResume, so the layout and push image reflect preference changes made on
	 * other screens. Each run registers a fresh click listener and starts a new version check.
	 */
	public void init(){
		// An empty MemberId counts as logged out, so only the login section stays visible.
		if(StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "MemberId"))){
			aq.id(R.id.layout_login).visible();
			aq.id(R.id.layout_profile).gone();
			aq.id(R.id.layout_logout).gone();
            aq.id(R.id.logout_bar).gone();
            aq.id(R.id.layout_login_sepa).gone();
        }else{
            // Any LoginType other than exactly "N" takes the Kakao branch. A plain "N" login still
            // shows the login section and hides profile and logout, but keeps the logout bar and
            // separator visible.
            if(!SharePrefUtil.getValue(aq.getContext(), "LoginType").equals("N")){
                // 카카오 로그인
                aq.id(R.id.layout_login).gone();
                aq.id(R.id.layout_profile).visible();
                aq.id(R.id.layout_logout).visible();
                aq.id(R.id.logout_bar).visible();
                aq.id(R.id.layout_login_sepa).visible();
            }else{
                // 일반 로그인
                aq.id(R.id.layout_login).visible();
                aq.id(R.id.layout_profile).gone();
                aq.id(R.id.layout_logout).gone();
                aq.id(R.id.logout_bar).visible();
                aq.id(R.id.layout_login_sepa).visible();
            }
		}
		
		// 푸시 셋팅
		if(StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "push_yn"))){
			aq.id(R.id.btn_push).background(R.drawable.set_on);
		}else{
			if(SharePrefUtil.getValue(aq.getContext(), "push_yn").equals("Y")){
				aq.id(R.id.btn_push).background(R.drawable.set_on);
			}else{
				aq.id(R.id.btn_push).background(R.drawable.set_off);
			}
		}
		
		aq.id(R.id.btn_push).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The toggle follows the same display rule. Because empty counts as on, the
					// first tap writes "N"; after that, each tap flips between "Y" and "N" and
					// swaps the image to match.
					if(StringUtil.isEmpty(SharePrefUtil.getValue(aq.getContext(), "push_yn"))){
						SharePrefUtil.setValue(aq.getContext(), "push_yn", "N");
						aq.id(R.id.btn_push).background(R.drawable.set_off);
					}else{
						if(SharePrefUtil.getValue(aq.getContext(), "push_yn").equals("Y")){
							SharePrefUtil.setValue(aq.getContext(), "push_yn", "N");
							aq.id(R.id.btn_push).background(R.drawable.set_off);
						}else{
							SharePrefUtil.setValue(aq.getContext(), "push_yn", "Y");
							aq.id(R.id.btn_push).background(R.drawable.set_on);
						}
				}
			}
		});
		
		// The answer arrives in result below, because this activity passes itself as the
		// IVersionCheckObserver.
		VersionCheck vc = new VersionCheck(aq.getContext(), this);
		vc.최신버전여부확인실행();
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
		// init has already run, so the dialog opens over a refreshed layout. For example, when the
		// activity is launched with SHOW_LOGIN_DIALOG "Y", the first resume opens the dialog and
		// sets bAutoClose, and the later login reply then finishes the activity.
		if(!bAutoClose){
			 if (getIntent().getStringExtra("SHOW_LOGIN_DIALOG") != null) {
				 if (getIntent().getStringExtra("SHOW_LOGIN_DIALOG").equals("Y")) {
					 callLoginDialog();
	                    bAutoClose = true;
				 }
	         }
		}
	}
	
	/**
	 * Opens the store listing for this package through the market: scheme.
	 */
	public void callUpdate(View view){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + aq.getContext().getPackageName()));
		aq.getContext().startActivity(intent);
	}
	
	public void callKakao(View view){
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://channel.example/_channel")));
	}
	
	public void callLogin(View view){
        callLoginDialog();
	}
	

	
	/**
	 * For KakaoType "Y", the Kakao profile image is uploaded first, and ProfileEdit opens only
	 * when that upload's reply succeeds in successListener. Every other account opens ProfileEdit
	 * straight away.
	 */
	public void callProfileEdit(View view){
		 if(SharePrefUtil.getValue(aq.getContext(), "KakaoType").equals("Y")){
			 requestProfile();
		 }else{
			 startActivity(new Intent(aq.getContext(), ProfileEdit.class));
		 }
	}

    /**
     * Asks KakaoTalk for the profile, and falls back to the KakaoStory profile when the user is
     * not a KakaoTalk user. Either way, the image URLs are sent to Kakao user management as
     * profile properties, and member_id plus the image URL are posted to the profile-image
     * endpoint.
     */
    public void requestProfile(){
        KakaoTalkService.requestProfile(new KakaoTalkResponseCallback<KakaoTalkProfile>() {
            @Override
            public void onNotKakaoTalkUser() {
                // 카카오톡 사용자가 아니면 카카오스토리 프로필 사용
                KakaoStoryService.getInstance().requestProfile(new KakaoStoryResponseCallback<ProfileResponse>() {
                    @Override
                    public void onSuccess(ProfileResponse profileResponse) {
                        String nickName = profileResponse.getNickName();
						String profile_img = profileResponse.getProfileImageURL();
						String thumb_img = profileResponse.getThumbnailURL();
                        // m is the body for this app's server; properties goes to Kakao user
                        // management under the profile_image and thumbnail_image keys.
                        HashMap<String, String> m = new HashMap<String, String>();
                        m.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
                        m.put("kakao_profile_path", profile_img);



                        Map<String, String> properties = new HashMap<>();
                        properties.put("profile_image", profile_img);
                        properties.put("thumbnail_image", thumb_img);

						UserManagement.getInstance().requestUpdateProfile(new KakaoTalkHttpResponseCallback<Long>() {
							@Override
							public void	onSuccess(Long result) {
								Logger.e("onSuccess");
							}

							@Override
							public void	onSessionClosed(ErrorResult errorResult) {
								Logger.e("onSessionClosed");
							}

							@Override
							public void	onNotSignedUp() {
								Logger.e("onNotSignedUp");
							}
						}, properties);
                        // The server post starts right after the Kakao update is queued, not
                        // inside its onSuccess. It therefore does not wait for, or depend on, the
                        // outcome of that update.
                        callNetwork("/api/api_profile_image_update.php", m);

                    }
                });
            }

            @Override
            public void onSuccess(KakaoTalkProfile result) {
                String nickName = result.getNickName();
				String profile_img = result.getProfileImageUrl();
				String thumb_img = result.getThumbnailUrl();
				String country_img = result.getCountryISO();
                // Same request pair as the KakaoStory fallback, built from the KakaoTalk profile.
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("member_id", SharePrefUtil.getValue(aq.getContext(), "MemberId"));
                m.put("kakao_profile_path", profile_img);



				Map<String, String> properties = new HashMap<>();
				properties.put("profile_image", profile_img);
				properties.put("thumbnail_image", thumb_img);

				// These handlers only log, so a failed Kakao property update is not reported to
				// the user.
				UserManagement.getInstance().requestUpdateProfile(new KakaoTalkHttpResponseCallback<Long>() {
					@Override
					public void	onSuccess(Long result) {
						Logger.e("onSuccess");
					}

					@Override
					public void	onSessionClosed(ErrorResult errorResult) {
						Logger.e("onSessionClosed");
					}

					@Override
					public void	onNotSignedUp() {
						Logger.e("onNotSignedUp");
					}
				}, properties);
                callNetwork("/api/api_profile_image_update.php", m);


            }
        });

    }

	/**
	 * The activity finishes before NoticeView starts, so leaving the notices does not return here.
	 */
	public void callNoticeView(View view){
		finish();
		startActivity(new Intent(aq.getContext(), NoticeView.class));
	}

	/**
	 * The Kakao logout runs asynchronously and its completion callback is empty. The local logout
	 * is the immediate clearing of MemberId, which init treats as logged out. LoginType and
	 * KakaoType keep their old values, and this activity is not finished when Main starts.
	 */
	public void callLogout(View view){

        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
            }
        });

    	SharePrefUtil.setValue(aq.getContext(), "MemberId", "");
    	ToastUtil.show(aq.getContext(), getString(R.string.notice_setting_logout));
        
        startActivity(new Intent(aq.getContext(), Main.class));
	}
	
	public void closeBack(View view){
		finish();
	}
	
	/**
	 * Back press and the close button share closeBack, so both just finish the activity.
	 */
	@Override
	public void onBackPressed() {
		closeBack(null);
	}




	/**
	 * Branches on the request path given to callNetwork. The plain login accepts only "S", while
	 * the Kakao login and the image update accept "S" or "M".
	 */
	@Override
	public void successListener(String res, String url) {

        if(url.equals("/api/api_login.php")){
                        api_login m = JsonToModel.init(aq.getContext()).getLogin(res);
                        if(m.getRet_code().equals("S")){

                            SharePrefUtil.setValue(aq.getContext(), "MemberId", m.getMember_id());
                            SharePrefUtil.setValue(aq.getContext(), "LoginType", m.getLogin_type());

                            // A missing kakao_gubun defaults to "N" for a plain login; the Kakao
                            // branch defaults it to "Y".
                            if(m.getKakao_gubun() != null){
                                SharePrefUtil.setValue(aq.getContext(), "KakaoType", m.getKakao_gubun());
                            }else{
                                SharePrefUtil.setValue(aq.getContext(), "KakaoType", "N");
                            }

                            login_dialog.dismiss();
                            ToastUtil.show(aq.getContext(), m.getRet_msg());

                            // 레이아웃 변경
                            aq.id(R.id.layout_login).gone();
                            aq.id(R.id.layout_profile).visible();
                            aq.id(R.id.layout_logout).visible();
                            aq.id(R.id.logout_bar).visible();




                        }else{
                            ToastUtil.show(aq.getContext(), m.getRet_msg());
                        }
            // Runs after both success and failure, so a screen opened only for login closes
            // whatever the outcome.
            if(bAutoClose){
                finish();
            }
            }else if(url.equals("/api/api_login_kakao.php")){
                Log.d("TEST", "Kakao login");

                api_login m = JsonToModel.init(aq.getContext()).getLogin(res);
                if(m.getRet_code().equals("S")|| m.getRet_code().equals("M")){

                    SharePrefUtil.setValue(aq.getContext(), "MemberId", m.getMember_id());
                    SharePrefUtil.setValue(aq.getContext(), "LoginType", m.getLogin_type());

                    if(m.getKakao_gubun() != null){
                        SharePrefUtil.setValue(aq.getContext(), "KakaoType", m.getKakao_gubun());
                    }else{
                        SharePrefUtil.setValue(aq.getContext(), "KakaoType", "Y");
                    }
                    if(login_dialog != null){
                        login_dialog.dismiss();
                    }
                    ToastUtil.show(aq.getContext(), m.getRet_msg());

                    // 레이아웃 변경
                    aq.id(R.id.layout_login).gone();
                    aq.id(R.id.layout_profile).visible();
                    aq.id(R.id.layout_logout).visible();
                    aq.id(R.id.logout_bar).visible();
                    // The stored flag limits the Kakao link setup to a single run for as long as
                    // the preference is kept.
                    boolean isDoKakaoPisting = SharePrefUtil.getBoolean(this, "setting_kakao_posting_once");
                    Log.d("TEST", "isDoKakaoPisting? : "+isDoKakaoPisting);
                    if(!isDoKakaoPisting){
                        // Setting isPosting stops the auto-close check below from finishing the
                        // screen during this login.
                        isPosting = true;
                        SharePrefUtil.setBoolean(this, "setting_kakao_posting_once", true);
                        initKakaoLink();
                    }
                }else{

                    ToastUtil.show(aq.getContext(), m.getRet_msg());
                }
                // For example, with bAutoClose true, the first Kakao login sets isPosting and the
                // screen stays open. A login after the flag was stored leaves isPosting false, so
                // the screen closes.
                if(bAutoClose && isPosting == false){
                    finish();
                }
            }else if(url.equals("/api/api_profile_image_update.php")){
                // The image-update reply is parsed with the login model. On "S" or "M" the edit
                // screen opens; otherwise the server message is shown.
                api_login m = JsonToModel.init(aq.getContext()).getLogin(res);
                if(m.getRet_code().equals("S")|| m.getRet_code().equals("M")){
                    startActivity(new Intent(aq.getContext(), ProfileEdit.class));

                }else{

                    ToastUtil.show(aq.getContext(), m.getRet_msg());
                }
            }


	}
    private final String TAG_KAKAO = "Kakao_Log";
    /**
     * Set only on the first-run Kakao branch of successListener. Once true, it remains true for
     * this instance.
     */
    private boolean isPosting = false;
    /**
     * Filled only by initKakaoLink with the KakaoLinkService singleton.
     */
    private KakaoLinkService kakaoLink;
    /**
     * Subclasses supply onSuccess. Every other outcome logs and, when bAutoClose is set, finishes
     * the activity, so a login-only screen does not linger after a KakaoStory failure.
     */
    private abstract class KakaoStoryResponseCallback<T> extends StoryResponseCallback<T> {
        @Override
        public void onNotKakaoStoryUser() {
            Log.d(TAG_KAKAO, "not KakaoStory user");
            if(bAutoClose){
                finish();
            }
        }

        @Override
        public void onFailure(ErrorResult errorResult) {
            Log.d(TAG_KAKAO, "onFailure errorResult : "+ errorResult);
            if(bAutoClose){
                finish();
            }
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            Log.d(TAG_KAKAO, "onSessionClosed errorResult : "+ errorResult);
            if(bAutoClose){
                finish();
            }
        }

        @Override
        public void onNotSignedUp() {
            Log.d(TAG_KAKAO, "onNotSignedUp");
            if(bAutoClose){
                finish();
            }
        }
    }

    /**
     * Failures are only logged, and session-closed or not-signed-up results are silent.
     * requestProfile overrides onNotKakaoTalkUser to fall back to KakaoStory.
     */
    private abstract class KakaoTalkResponseCallback<T> extends TalkResponseCallback<T> {
        @Override
        public void onNotKakaoTalkUser() {
            Logger.w("not a KakaoTalk user");
        }

        @Override
        public void onFailure(ErrorResult errorResult) {
            Logger.e("failure : " + errorResult);
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
        }

        @Override
        public void onNotSignedUp() {
        }
    }
	/**
	 * Gives ApiResponseCallback no-op handlers; the instances in requestProfile override all three
	 * handlers with logging.
	 */
	private abstract class KakaoTalkHttpResponseCallback<T> extends ApiResponseCallback<T> {
		public void onSuccess(Long result) {

		}

		@Override
		public void onSessionClosed(ErrorResult errorResult) {
		}

		@Override
		public void onNotSignedUp() {
		}
	}

    private void initKakaoLink(){
        kakaoLink = KakaoLinkService.getInstance();
    }
    /**
     * Posts a public KakaoStory link to the service web page with the
     * kakao_story_post_link_message text. The same empty map is passed for all four URL-info
     * arguments. On success it finishes the screen when bAutoClose is set; other outcomes only
     * log.
     */
    private void requestPostLink() throws KakaoParameterException {
        Log.d("TEST", "intro requestPost");
        Map<String, String> urlInfoAndroid = new HashMap<String, String>();
        try{
            Log.d("TEST", "intro kakao request");

            KakaoStoryService.getInstance().requestPostLink(new KakaoStoryResponseCallback<MyStoryInfo>() {
                @Override
                public void onSuccess(MyStoryInfo result) {
                    Log.d("TEST", "intro requestPost onSuccess");
                    Log.d(TAG_KAKAO, "succeed in post Link result : " + result.toString());
                    if(bAutoClose){
                        finish();
                    }
                }

                @Override
                public void onNotKakaoStoryUser() {
                    Log.d("TEST", "intro onNotKakaoStoryUser");
                }
                @Override
                public void onFailure(ErrorResult errorResult) {
                    Log.d("TEST", "intro onFailure");
                    errorResult.getException().printStackTrace();
                }
                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    Log.d("TEST", "intro onSessionClosed");
                    errorResult.getException().printStackTrace();
                }
                @Override
                public void onNotSignedUp() {
                    Log.d("TEST", "intro onNotSignedUp");
                }
            }, "https://service.example/web_page/",
                    getResources().getString(R.string.kakao_story_post_link_message),
                    PostRequest.StoryPermission.PUBLIC, true, urlInfoAndroid, urlInfoAndroid, urlInfoAndroid, urlInfoAndroid);
        }catch(KakaoParameterException e){
            e.printStackTrace();
        }
    }

	/**
	 * Opens the same register page that the sign-up screen's goAgree opens.
	 */
	public void showPrivacy(View v)
	{
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://service.example/web_page/register.php")));
	}

	/**
	 * Each of the three named results shows the installed and latest versions in the same format;
	 * for example, installed 1.2 and latest 1.3 give "현재: 1.2 | 최신: 1.3". Any other result shows
	 * "알수없음" in place of the latest version.
	 */
	@Override
	public void result(VersionCheck.Result 결과, VersionCheck.ForceUpdateType 강제업데이트여부,
			String 최신버전) {

		if(VersionCheck.Result.버전낮음 ==결과){
			aq.id(R.id.text_verstion).text("현재: " + PhonesUtil.getAppVer(aq.getContext()) + " | 최신: " + 최신버전);
		}else if(VersionCheck.Result.버전높음 ==결과){
			aq.id(R.id.text_verstion).text("현재: " + PhonesUtil.getAppVer(aq.getContext()) + " | 최신: " +최신버전);			
		}else if(VersionCheck.Result.버전같음 ==결과){
			aq.id(R.id.text_verstion).text("현재: " + PhonesUtil.getAppVer(aq.getContext()) + " | 최신: " + 최신버전);			
		}else{
			aq.id(R.id.text_verstion).text("현재: " + PhonesUtil.getAppVer(aq.getContext()) + " | 최신: " + "알수없음");				
		}
		
	}

    /**
     * Analytics activity start and stop are reported in pairs, following the activity's start and
     * stop lifecycle.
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

    /**
     * Network errors are ignored: no message is shown, and a screen in auto-close mode stays open.
     */
    @Override
    public void errorListener(String res, String url) {
    }
}
