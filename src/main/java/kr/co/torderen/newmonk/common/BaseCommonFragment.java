/*
 * Base fragment that sends form-encoded POST or GET requests through the shared Volley queue and
 * hands each reply to the subclass's successListener or errorListener, together with the relative
 * path that was called. The two-argument callNetwork overloads set isNetwork so only one request
 * runs at a time, and the listeners built by returnSuccess and returnError clear it again. The
 * loading dialog built in onCreate is shown when a request starts if isLoading is set, and closed
 * when a reply arrives. callLoginDialog checks the input and then goes through the same request
 * path, and onDestroy recycles bitmaps held by image views under the window's decor view.
 */
package kr.co.torderen.newmonk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.dialog.LoadingDialog;
import kr.co.torderen.newmonk.dialog.LoginDialog;
import kr.co.torderen.newmonk.view.RePassView;
import kr.co.torderen.newmonk.view.SignUpView;
import kr.co.lorvotec.common.CommonFragment;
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

public abstract class BaseCommonFragment extends CommonFragment {
    /**
     * Static, so one typeface is shared by every instance of every subclass; setGlobalFont is what
     * applies it.
     */
    public static Typeface mTypeface;
    /**
     * Holds the dialog from the latest callLoginDialog call; its click listener reads the input
     * fields and dismisses it through this field.
     */
    public LoginDialog login_dialog;

    public boolean isLoading = true; //인터넷할때 로딩창을 띄울지에 대한 플래그
    /**
     * Set by the two-argument callNetwork overloads and cleared in both Volley listeners; while
     * true, those overloads drop new calls instead of queueing them.
     */
    public boolean isNetwork = false;

    /**
     * Gets the raw response body and the relative path given to callNetwork, so a subclass with
     * several requests can tell them apart, for example by "/api/api_login.php" after a login.
     */
    public abstract void successListener(String result, String url);

    /**
     * Gets VolleyError.toString() rather than the error object, and the same relative path as
     * successListener.
     */
    public abstract void errorListener(String error, String url);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built here so that it exists before any callNetwork can call
        // startLoadingDialog; because it is cancelable, the back key closes it, but the request
        // keeps running.
        loadingDialog = new LoadingDialog(aq.getContext());
        loadingDialog.setCancelable(true);
    }

    private void setGlobalFont(View view) {
        // Depth first: the typeface is set on TextView children, and then the method calls itself
        // on every child, so nested layouts at any depth are reached.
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
                } else if (view instanceof RadioButton) {
                    ((RadioButton) view).setTypeface(mTypeface);
                }

                setGlobalFont(childView);
            }
        }
    }


    /**
     * The login button checks the input and posts it; the reset-password and sign-up buttons open
     * their screens and close the dialog.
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

                        // Both fields must be filled in before the email format is checked, and
                        // each failure shows a toast and returns with the dialog still open.
                        if(StringUtil.isEmpty(email) || StringUtil.isEmpty(passwd)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
                            return;
                        }

                        if(!BaseUtil.isEmail(email)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
                            return;
                        }

                        // Form fields for the login call; device_id comes from the stored
                        // "DeviceId" preference.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userid", email);
                        map.put("passwd", passwd);
                        map.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));

                        // The dialog stays open here, and the reply reaches successListener with
                        // url "/api/api_login.php".
                        callNetwork("/api/api_login.php", map);

                        break;
                }
            }
        });

        login_dialog.show();
    }

    public void callNetwork(String url, String json) {
        // If a request is already running, the call is dropped without notice, and neither
        // listener fires for it.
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
     * These four-argument overloads do not check or set isNetwork, so calling them directly skips
     * the one-at-a-time guard.
     */
    public void callNetwork(String serverUrl, final String url, final String json) {
        if(isLoading) startLoadingDialog();
        RequestQueue queue = MyVolley.getRequestQueue(getActivity());
        int method = Request.Method.GET;
        // An empty json means GET with no body; otherwise POST, for example json "{\"a\":1}" is
        // posted under JSONDATA.
        if (!StringUtil.isEmpty(json)) {
            method = Request.Method.POST;
        }

        StringRequest request = new StringRequest(method, serverUrl + url, returnSuccess(url), returnError(url)) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = null;
                try {
                    params = new HashMap<String, String>();
                    // URLEncoder turns "{\"a\":1}" into "%7B%22a%22%3A1%7D", and Volley
                    // form-encodes the parameter map again when it builds the body, so the server
                    // receives the value percent-encoded twice.
                    params.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        // Each attempt may take up to 30 000 ms before Volley retries, using the library's default
        // retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * Always a POST whose form body is the caller's map, returned as is from getParams when Volley
     * builds the body.
     */
    public void callNetwork(String serverUrl, final String url, final HashMap<String, String> params) {
        if(isLoading) startLoadingDialog();
        RequestQueue queue = MyVolley.getRequestQueue(getActivity());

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
                // Cleared before successListener runs, so a subclass can start its next request
                // from inside the callback without it being dropped.
                isNetwork = false;
                stopLoadingDialog();
                // An exception thrown by successListener is caught here and logged with the
                // response, so it never reaches Volley.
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
                // The same order as on success: the guard is released and the dialog closed before
                // errorListener runs.
                isNetwork = false;
                stopLoadingDialog();
                LogUtil.e("RESULT", error.toString());
                errorListener(error.toString(), url);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Needs aq.getContext() to be an Activity, and the bitmaps are recycled before the parent
        // class tears down.
        setGlobalBitmap(((Activity) aq.getContext()).getWindow().getDecorView());
        super.onDestroy();
    }

    //하위 이미지뷰의 비트맵 해제
    private void setGlobalBitmap(View view){
        // Checks only the direct children of the view it is given, with no recursion.
        if(view != null && view instanceof ViewGroup){
            int childCount = ((ViewGroup) view).getChildCount();
            for(int i=0; i < childCount; i++){
                View childView = ((ViewGroup) view).getChildAt(i);
                if(childView instanceof ImageView){
                    if (((ImageView) childView).getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable draw = (BitmapDrawable) ((ImageView) childView).getDrawable();
                        Bitmap bitmap = draw.getBitmap();
                        // Recycling frees the pixel memory right away instead of waiting for
                        // garbage collection.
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
