/*
 * Base activity that sends form-encoded POST or GET requests through the shared Volley queue and
 * passes each reply, with the relative path that was called, to the subclass's successListener or
 * errorListener. The two-argument callNetwork overloads set isNetwork so only one request runs at
 * a time, and the Volley listeners clear it. The loading dialog is built in setContentView, and it
 * is shown and closed through runOnUiThread. Beyond the networking it shares with the fragment
 * base class, it offers a login dialog, an exit dialog, and an exit path with an interstitial ad
 * that ends with finish(). onDestroy recycles bitmaps held by image views under the decor view.
 */
package kr.co.torderen.newmonk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.dialog.ExitGoogleAdDialog;
import kr.co.torderen.newmonk.dialog.LoadingDialog;
import kr.co.torderen.newmonk.dialog.LoginDialog;
import kr.co.torderen.newmonk.view.Main;
import kr.co.torderen.newmonk.view.RePassView;
import kr.co.torderen.newmonk.view.SignUpView;
import kr.co.lorvotec.common.CommonFragmentActivity;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * Description :
 * 기본 인터넷 정의하고 공통 함수를 정의해두었음..
 * 기본적으로 모든 클래스는 이 클래스를 상속받고
 * 리스너를 받기 위해 success와 error 를 반드시 상속해야할 것임.
 */

public abstract class BaseCommonFragmentActivity extends CommonFragmentActivity  {
    /**
     * Static and shared by every instance of every subclass; only setGlobalFont reads it.
     */
    public static Typeface mTypeface;
    /**
     * Holds the dialog from the latest callLoginDialog call, so the click listener can read its
     * fields and dismiss it.
     */
    public LoginDialog login_dialog;

    /**
     * Read when each request starts; set it to false before callNetwork for a request that should
     * show no dialog.
     */
    public boolean isLoading = true; //인터넷할때 로딩창을 띄울지에 대한 플래그
    /**
     * The re-entry guard for the two-argument callNetwork overloads, cleared in returnSuccess and
     * returnError.
     */
    public boolean isNetwork = false;

    /**
     * Gets the raw body and the relative path that was requested, so one subclass can route
     * several replies by path.
     */
    public abstract void successListener(String result, String url);
    /**
     * Gets VolleyError.toString() and the same relative path.
     */
    public abstract void errorListener(String error, String url);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        loadingDialog = new LoadingDialog(aq.getContext());
        loadingDialog.setCancelable(true);
    }

    private void setGlobalFont(View view) {
        // Walks the view tree depth first; TextView children get mTypeface, and every child is
        // visited again by the recursive call.
        if (view != null && view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTypeface(mTypeface);
                } else if (view instanceof EditText) {
                    ((EditText) view).setTypeface(mTypeface);
                } else if (view instanceof Button) {
                    ((Button) view).setTypeface(mTypeface);
                } else if(view instanceof RadioButton) {
                    ((RadioButton) view).setTypeface(mTypeface);
                }

                setGlobalFont(childView);
            }
        }
    }

    /**
     * Reset-password and sign-up open their activities and close the dialog; login checks the
     * input and posts it.
     */
    public void callLoginDialog() {
        login_dialog = new LoginDialog(aq.getContext());
        login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int view_id) {
                Intent intent;
                switch (view_id) {
                    case R.id.btn_repass :
                        intent = new Intent(aq.getContext(), RePassView.class);
                        startActivity(intent);
                        login_dialog.dismiss();
                        break;
                    case R.id.btn_new :
                        intent = new Intent(aq.getContext(), SignUpView.class);
                        startActivity(intent);
                        login_dialog.dismiss();
                        break;
                    case R.id.btn_login :
                        String email= login_dialog.edit_id.getText().toString();
                        String passwd = login_dialog.edit_pass.getText().toString();

                        // Empty fields are reported before the email format is checked; either
                        // failure shows a toast and keeps the dialog open.
                        if(StringUtil.isEmpty(email) || StringUtil.isEmpty(passwd)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
                            return;
                        }

                        if(!BaseUtil.isEmail(email)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
                            return;
                        }

                        // Form fields for the login request; device_id is read from the stored
                        // "DeviceId" preference.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid", email);
                        map.put("passwd", passwd);
                        map.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));

                        // Sent through the guarded overload, so a second tap while the first login
                        // is in flight is dropped; the reply arrives in successListener with url
                        // "/api/api_login.php".
                        callNetwork("/api/api_login.php", map);

                        break;
                }
            }
        });

        login_dialog.show();
    }

    public void callNetwork(String url, String json) {
        // Returns without notice if a request is in flight, and neither listener will fire for the
        // dropped call.
        if(!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url, json);
        }
    }

    public void callNetwork(String url, HashMap<String, String> params) {
        if(!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url, params);
        }
    }

    /**
     * Doesn't touch isNetwork; only the two-argument overloads check and set the guard.
     */
    public void callNetwork(String serverUrl, final String url, final String json) {
        if(isLoading) {
            // Posting to the UI thread lets this method be called from a worker thread without
            // touching the dialog off the main thread; on the UI thread itself it runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }
        RequestQueue queue = MyVolley.getRequestQueue(this);
        int method = Request.Method.GET;
        // An empty json sends a GET with no body, and anything else sends a POST.
        if (!StringUtil.isEmpty(json)) {
            method = Request.Method.POST;
        }

        StringRequest request = new StringRequest(method, serverUrl + url, returnSuccess(url), returnError(url)) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = null;
                try {
                    params = new HashMap<String, String>();
                    // For json "{\"x\":\"y z\"}", URLEncoder yields "%7B%22x%22%3A%22y+z%22%7D",
                    // and Volley form-encodes the map again when it writes the POST body, so "%"
                    // reaches the server as "%25".
                    params.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        // 30 000 ms timeout for each attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * Always a POST with the caller's map as the form body.
     */
    public void callNetwork(String serverUrl, final String url, final HashMap<String, String> params) {
        if(isLoading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }
        RequestQueue queue = MyVolley.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, serverUrl + url, returnSuccess(url), returnError(url)) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private Response.Listener<String> returnSuccess(final String url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before the callback so that successListener can chain another guarded
                // callNetwork.
                isNetwork = false;
                // Only the dialog close is posted to the UI thread; successListener runs on
                // whatever thread delivers the response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });
                // Anything thrown by successListener is logged together with the response and
                // swallowed, so Volley never sees it.
                try {
                    LogUtil.e("RESULT", response);
                    successListener(response, url);
                } catch (Exception e) {
                    LogUtil.e("response", response);
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener returnError(final String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Released before errorListener, so the subclass can retry from inside the
                // callback.
                isNetwork = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });
                LogUtil.e("RESULT", error.toString());
                errorListener(error.toString(), url);
            }
        };
    }

    //앱 종료 플래그
    boolean isCloseApp = false;
    //구글 전면 광고
    InterstitialAd mInterstitialAd = null;
    /**
     * Clears isCloseApp and any pending callback on handler, then opens the exit dialog; the
     * activity finishes only if the user presses that dialog's exit button.
     */
    public void closeApp() {
        //앱 종료할 때 버튼 플래그 리스너 해제, 플래그도 초기화
        Runnable closeappflag_runnable = new Runnable() {

            @Override
            public void run() {
                isCloseApp = false;
            }
        };
        // removeCallbacks matches by Runnable identity, and this Runnable was just created.
        handler.removeCallbacks(closeappflag_runnable);
        isCloseApp = false;

        closePopupView();
    }

    /**
     * Starts a fresh ad load on each call, and mInterstitialAd must already exist, so it is called
     * only from closeAdView.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    void closePopupView(){
        // A new dialog is created each time; its exit button calls finish() on this activity.
        ExitGoogleAdDialog exitGoogleAdDialog = new ExitGoogleAdDialog(this);
        exitGoogleAdDialog.setOnExitButtonClickListener(new ExitGoogleAdDialog.onExitButtonClickListener() {
            @Override
            public void onExitClick() {
                finish();
            }
        });
        exitGoogleAdDialog.show();
    }

    /**
     * Builds the interstitial and its listener once and reuses them on later calls; every call
     * then starts a new load, which the listener shows as soon as it arrives.
     */
    void closeAdView(){
        if(mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing the ad is the normal way out of this exit path.
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Shown the moment it loads, so the ad appears as soon as loading ends, with
                    // no further user action.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // If the ad can't load, the app opens Main and then finishes this activity, so
                    // the user still leaves this screen.
                    startActivity(new Intent(aq.getContext(), Main.class));
                    finish();
                }
            });
        }
        requestNewInterstitial();
    }

    @Override
    public void onDestroy() {
        // Recycles the bitmaps before the parent class's teardown, using the window of
        // aq.getContext() cast to Activity.
        setGlobalBitmap(((Activity) aq.getContext()).getWindow().getDecorView());
        super.onDestroy();
    }

    //하위 이미지뷰의 비트맵 해제
    private void setGlobalBitmap(View view){
        // Looks only at the direct children of the given view and does not recurse.
        if(view != null && view instanceof ViewGroup){
            int childCount = ((ViewGroup) view).getChildCount();
            for(int i=0; i < childCount; i++){
                View childView = ((ViewGroup) view).getChildAt(i);
                if(childView instanceof ImageView){
                    if (((ImageView) childView).getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable draw = (BitmapDrawable) ((ImageView) childView).getDrawable();
                        Bitmap bitmap = draw.getBitmap();
                        // Frees the bitmap's pixel memory right away rather than at garbage
                        // collection.
                        bitmap.recycle();
                    }
                } else if (childView instanceof CImageView){
                    if (((CImageView) childView).getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable draw = (BitmapDrawable) ((CImageView) childView).getDrawable();
                        Bitmap bitmap= draw.getBitmap();
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
