/*
 * Gives screens a shared typeface, a login dialog with email/password and Kakao account paths, and
 * HTTP requests whose results come back through the abstract successListener and errorListener.
 * Form and JSON requests go through a shared Volley queue, and uploads with files go through an
 * AsyncTask that posts a multipart body on a background thread. The isNetwork flag makes the
 * overloads without a host drop a new request until the current one answers or fails. isLoading
 * decides whether a loading dialog is shown around each request. setContentView assigns mActivity
 * and loadingDialog, so the Kakao chooser and the loading dialog both rely on it having run first.
 */
package kr.co.torderen.newmonk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kakao.auth.AuthType;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.KakaoSessionCallback;
import kr.co.torderen.newmonk.dialog.LoadingDialog;
import kr.co.torderen.newmonk.dialog.LoginDialog;
import kr.co.torderen.newmonk.view.RePassView;
import kr.co.torderen.newmonk.view.SignUpView;
import kr.co.lorvotec.common.CommonActivity;
import kr.co.lorvotec.common.cview.CImageView;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.PhonesUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.lorvotec.common.util.StringUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public abstract class BaseCommonActivity extends CommonActivity {
    public static final String TAG = "BaseCommonActivity";
    /**
     * Static, so one typeface is shared by every activity built on this class; setGlobalFont
     * applies whatever it holds when each layout is set.
     */
    public static Typeface mTypeface;
    /**
     * When true, each request shows the loading dialog before it is sent; the response and error
     * paths hide it either way.
     */
    public boolean isLoading = true;
    /**
     * Set by the callNetwork overloads without a host and cleared in returnSuccess, returnError
     * and UploadTask.onPostExecute. The overloads that take a server URL neither check nor set it.
     */
    public boolean isNetwork = false;
    /**
     * Kept so the Kakao chooser and Session.open inside anonymous listeners can reach the
     * activity, where this would mean the listener.
     */
    Activity mActivity;
    /**
     * Replaced on each callLoginDialog call; the Kakao chooser dismisses it once an account type
     * is picked.
     */
    public LoginDialog login_dialog;
    /**
     * A new callback is created and added to the current session on each initKakao call.
     */
    private KakaoSessionCallback mKakaoCallback;

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated first so the decor view already holds the new views when fonts
        // are applied below.
        super.setContentView(layoutResID);
        mActivity = this;
        loadingDialog = new LoadingDialog(aq.getContext());
        loadingDialog.setCancelable(true);

        setGlobalFont(getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first: each TextView child of a ViewGroup gets mTypeface, and the
     * recursion on every child reaches nested groups. A root that is not a ViewGroup is left
     * unchanged.
     */
    private void setGlobalFont(View root) {
        if (root != null) {
            if (root instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) root;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    if (childView instanceof TextView) {
                        ((TextView) childView).setTypeface(mTypeface);
                    } else if (root instanceof EditText) {
                        ((EditText)root).setTypeface(mTypeface);
                    } else if (root instanceof Button) {
                        ((Button) root).setTypeface(mTypeface);
                    } else if (root instanceof RadioButton) {
                        ((RadioButton) root).setTypeface(mTypeface);
                    }
                    setGlobalFont(childView);
                }
            }
        }
    }

    /**
     * Builds a new login dialog on every call and routes its button clicks by view id.
     */
    public void callLoginDialog() {
        login_dialog = new LoginDialog(aq.getContext());
        login_dialog.onOnSetItemClickListener(new LoginDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int id) {
                switch (id) {
                    case R.id.btn_login:
                        String email = login_dialog.edit_id.getText().toString();
                        String pass = login_dialog.edit_pass.getText().toString();

                        // Blank fields and a malformed email each show a toast and leave the
                        // dialog open; only a filled, valid pair is sent.
                        if (StringUtil.isEmpty(email) || StringUtil.isEmpty(pass)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_null));
                        } else if (!BaseUtil.isEmail(email)) {
                            ToastUtil.show(aq.getContext(), getString(R.string.notice_input_email));
                        } else {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("userid", email);
                            param.put("passwd", pass);
                            // The device id is read from shared preferences under the key
                            // DeviceId.
                            param.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
                            // The answer reaches successListener with the url /api/api_login.php.
                            // The dialog stays open here, and the call does nothing while another
                            // guarded request is running.
                            callNetwork("/api/api_login.php", param);
                        }
                        break;
                    case R.id.btn_new:
                        // The sign-up and password-reset screens replace the dialog: it is
                        // dismissed right after the new activity starts.
                        startActivity(new Intent(aq.getContext(), SignUpView.class));
                        login_dialog.dismiss();
                        break;
                    case R.id.btn_repass:
                        startActivity(new Intent(aq.getContext(), RePassView.class));
                        login_dialog.dismiss();
                        break;
                    case R.id.llKakaoLoginButton:
                        // The session callback is registered before the session is opened below,
                        // so the open reports its result to it.
                        initKakao();
                        List<AuthType> authTypes = getAuthTypes();
                        // A single type would open the session at once; with the four types
                        // getAuthTypes returns, the chooser is shown instead.
                        if (authTypes.size() == 1) {
                            Session.getCurrentSession().open(authTypes.get(0), mActivity);

                        } else {
                            onClickLoginButton(authTypes);
                        }
                        break;
                }
            }
        });
        login_dialog.show();
    }

    /**
     * Lists the account types offered to the chooser, in the order given here.
     */
    private List<AuthType> getAuthTypes() {
        List<AuthType> tempArray = new ArrayList<>();
        tempArray.add(AuthType.KAKAO_TALK);
        tempArray.add(AuthType.KAKAO_TALK_EXCLUDE_NATIVE_LOGIN);
        tempArray.add(AuthType.KAKAO_STORY);
        tempArray.add(AuthType.KAKAO_ACCOUNT);
        if (tempArray.size() == 0) {
            tempArray.add(AuthType.KAKAO_ACCOUNT);
        }
        return tempArray;
    }

    /**
     * Builds a chooser with one row for each of KAKAO_TALK, KAKAO_STORY and KAKAO_ACCOUNT found in
     * authTypes, plus a final cancel row. KAKAO_TALK_EXCLUDE_NATIVE_LOGIN never gets a row.
     */
    private void onClickLoginButton(List<AuthType> authTypes) {
        List<Item> itemList = new ArrayList<Item>();

        if (authTypes.contains(AuthType.KAKAO_TALK)) {
            itemList.add(new Item(R.string.com_kakao_kakaotalk_account, R.drawable.kakaotalk_icon, R.string.com_kakao_kakaotalk_account_tts, AuthType.KAKAO_TALK));
        }

        if (authTypes.contains(AuthType.KAKAO_STORY)) {
            itemList.add(new Item(R.string.com_kakao_kakaostory_account, R.drawable.kakaostory_icon, R.string.com_kakao_kakaostory_account_tts, AuthType.KAKAO_STORY));
        }

        if (authTypes.contains(AuthType.KAKAO_ACCOUNT)) {
            itemList.add(new Item(R.string.com_kakao_other_kakaoaccount, R.drawable.kakaoaccount_icon, R.string.com_kakao_other_kakaoaccount_tts, AuthType.KAKAO_ACCOUNT));
        }
        // The cancel row has icon 0, so it shows no drawable, and its null authType makes onClick
        // only close the chooser.
        itemList.add(new Item(R.string.com_kakao_account_cancel, 0, R.string.com_kakao_account_cancel_tts, null));

        final Item[] items = itemList.toArray(new Item[itemList.size()]);

        // getView styles each row from the items array, so rows show the resource text rather than
        // the Item's toString.
        ListAdapter adapter = new ArrayAdapter<Item>(mActivity, android.R.layout.select_dialog_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setText(items[position].textId);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(15);
                tv.setGravity(Gravity.CENTER);
                tv.setContentDescription(getContext().getString(items[position].contentDescId));
                // The cancel row is always added last, so only the final position gets the cancel
                // background.
                if (position == itemList.size() - 1)
                    tv.setBackgroundResource(R.drawable.kakao_cancel_button_background);
                else
                    tv.setBackgroundResource(R.drawable.kakao_account_button_background);
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                // Converts 5dp to whole pixels: at density 2.0, 5 * 2.0 + 0.5 = 10.5, which
                // truncates to 10 px.
                tv.setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5f));

                return view;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index, and it matches items because the adapter was built from
                // the same array.
                AuthType authType = items[which].authType;
                if (authType != null) {
                    // The session result goes to the registered KakaoSessionCallback. The login
                    // dialog is closed only when a real account type was picked, not on cancel.
                    Session.getCurrentSession().open(authType, mActivity);
                    if(login_dialog != null) {
                        login_dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * While another guarded request is in flight, this call is dropped with no queueing and no
     * callback. Otherwise it prefixes CommonGlobal.HOST.
     */
    public void callNetwork(String url_string, String json_string) {
        if(!isNetwork) {
            isNetwork = true;
            // An empty json_string makes the host-qualified overload send a GET instead of a POST.
            callNetwork(CommonGlobal.HOST, url_string, json_string);
        }
    }

    public void callNetwork(String url_string, HashMap<String, String> param) {
        if(!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url_string, param);
        }
    }

    /**
     * Same guard as above, for multipart uploads of fields plus files.
     */
    public void callNetwork(String url_string, HashMap<String, String> param, ArrayList<File> files) {
        if(!isNetwork) {
            isNetwork = true;
            callNetwork(CommonGlobal.HOST, url_string, param, files);
        }
    }

    /**
     * Packs the arguments in a fixed order that UploadTask.doInBackground reads back by index:
     * host, path, fields, files.
     */
    public void callNetwork(String serverUrl, String url_string, HashMap<String, String> param, ArrayList<File> files) {
        Object[] uri = new Object[4];
        uri[0] = serverUrl;
        uri[1] = url_string;
        uri[2] = param;
        uri[3] = files;
        new UploadTask().execute(uri);
    }

    /**
     * Runs a multipart upload off the UI thread. Its result is a pair of the request path and the
     * response body, and the body is null when the post fails or returns no body.
     */
    private class UploadTask extends AsyncTask<Object, Void, String[]> {
        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, so runOnUiThread runs the runnable at
            // once.
            if(isLoading) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLoadingDialog();
                    }
                });
            }
        }

        @Override
        protected void onPostExecute(String[] response) {
            // Cleared before the listeners run, so a listener can start the next guarded request.
            isNetwork = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopLoadingDialog();
                }
            });
            try {
                if(response[1] != null) {
                    // Unlike Volley responses, the upload body is URL-decoded before delivery: a
                    // body holding %2B reaches the listener as +, and a literal + becomes a space.
                    String decoded = URLDecoder.decode(response[1], "UTF-8");
                    LogUtil.e("RESULT", decoded);
                    successListener(decoded, response[0]);
                } else {
                    // A null body is reported with a fixed message together with the request path.
                    errorListener("에러발생", response[0]);
                }

            } catch (Exception e) {
                // Exceptions from decoding or from successListener are only logged here.
                LogUtil.e("response", response[1]);
                e.printStackTrace();
            }
        }

        @Override
        protected String[] doInBackground(Object... param) {
            // Stays null when the post fails or brings no body, which onPostExecute hands to
            // errorListener.
            String response = null;

            try {
                HttpClient client = new DefaultHttpClient();
                // The full URL is host plus path, such as HOST followed by /api/api_login.php.
                HttpPost post = new HttpPost((String) param[0]+(String) param[1]);

                MultipartEntityBuilder mEntity = MultipartEntityBuilder.create();
                // Null files and files missing on disk are skipped; every remaining file is sent
                // under the same field name image[].
                for (File file : (ArrayList<File>) param[3]) {
                    if( file != null && file.exists() ) {
                        mEntity.addPart("image[]", new FileBody(file));
                    }
                }

                HashMap<String, String> map = (HashMap<String, String>) param[2];
                for (String keyTypeStr : map.keySet()) {
                    // Each field value is URL-encoded as UTF-8 before it becomes a text part.
                    mEntity.addPart(keyTypeStr, new StringBody(URLEncoder.encode(map.get(keyTypeStr), "UTF-8")));
                }

                post.setEntity(mEntity.build());

                HttpResponse result=null;
                try {
                    // A failed execute is caught here so result stays null, and the code below
                    // logs NULL instead of leaving through the outer handlers.
                    result = client.execute(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                HttpEntity entity = result != null ? result.getEntity() : null;
                if (entity != null) {
                    response = EntityUtils.toString(entity);
                } else {
                    LogUtil.e("RESULT", "NULL");
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            // The path goes back with the body so onPostExecute can tell the listener which
            // endpoint answered.
            return new String[]{(String) param[1], response};
        }
    }

    /**
     * Sends json_string as one URL-encoded form field, JSONDATA, through the shared Volley queue.
     */
    public void callNetwork(String serverUrl, String url_string, String json_string) {
        if(isLoading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }

        RequestQueue queue = MyVolley.getRequestQueue(this);
        final String connect_url = url_string;
        final String json = json_string;
        // For example, "{}" selects POST and "" keeps GET. With GET, Volley sends no body, so
        // getParams is not used.
        int method = com.android.volley.Request.Method.GET;
        if (!StringUtil.isEmpty(json)) {
            method = com.android.volley.Request.Method.POST;
        }
        // Both listeners capture the path, so successListener and errorListener can tell which
        // call answered.
        StringRequest request = new StringRequest(method, serverUrl+connect_url, returnSuccess(connect_url), returnError(connect_url)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = null;
                try {
                    map = new HashMap<String, String>();
                    // UTF-8 is always supported, so the catch is only there for the checked
                    // exception.
                    map.put("JSONDATA", URLEncoder.encode(json, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return map;
            }
        };
        // 시간설정
        request.setRetryPolicy(new DefaultRetryPolicy( 30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses a 30000 ms timeout with Volley's default retry count and backoff multiplier.
        queue.add(request);
    }

    /**
     * Posts the map as form fields exactly as given. Unlike the multipart path, no value is
     * URL-encoded here.
     */
    public void callNetwork(String serverUrl, String url_string, HashMap<String, String> param) {
        if(isLoading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLoadingDialog();
                }
            });
        }

        RequestQueue queue = MyVolley.getRequestQueue(this);
        final String connect_url = url_string;
        int method = com.android.volley.Request.Method.POST;
        StringRequest request = new StringRequest(method, serverUrl+connect_url, returnSuccess(connect_url), returnError(connect_url)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is read only when Volley builds the body, so changes made to it after
                // this call are still sent.
                return param;
            }
        };
        // 시간설정
        request.setRetryPolicy(new DefaultRetryPolicy( 30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Clears isNetwork, hides the loading dialog on the UI thread, then hands the raw body and
     * path to successListener.
     */
    private Response.Listener<String> returnSuccess(final String url) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                isNetwork = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });
                // An exception thrown by successListener is logged with the raw response and
                // swallowed.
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
                isNetwork = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingDialog();
                    }
                });
                LogUtil.e("RESULT", error.toString());
                // Passes the VolleyError's string form, not a server body, together with the
                // request path.
                errorListener(error.toString(), url);
            }
        };
    }

    public abstract void successListener(String response, String url);
    public abstract void errorListener(String error, String url);

    /**
     * True during the 1.5 second window after the first back press.
     */
    boolean isCloseApp = false;
    /**
     * Two calls within 1500 ms finish the activity. The first call shows a toast and posts a
     * delayed reset of the flag.
     */
    public void closeApp()
    {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                isCloseApp = false;
            }
        };

        if(!isCloseApp)
        {
            ToastUtil.show(aq.getContext(), "뒤로 버튼을 한번 더 누르면 앱이 종료 됩니다.");
            isCloseApp = true;
            handler.postDelayed(mRunnable, 1500);
        }
        else
        {
            handler.removeCallbacks(mRunnable);
            isCloseApp = false;
            // Reached only on the second call inside the window.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The decor view is taken from aq's context, which is cast to Activity.
        View root = ((Activity)aq.getContext()).getWindow().getDecorView();
        setGlobalBitmap(root);
        super.onDestroy();
    }

    /**
     * Scans only the root's direct children and does not recurse like setGlobalFont. Each
     * ImageView or CImageView child must hold a BitmapDrawable, because the cast assumes it.
     */
    private void setGlobalBitmap(View root) {
        if (root != null) {
            if (root instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) root;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    if (childView instanceof ImageView) {
                        BitmapDrawable drawable = (BitmapDrawable) ((ImageView)childView).getDrawable();
                        drawable.getBitmap().recycle();
                    } else if (childView instanceof CImageView) {
                        BitmapDrawable drawable = (BitmapDrawable) ((CImageView)childView).getDrawable();
                        drawable.getBitmap().recycle();
                    }
                }
            }
        }
    }

    /**
     * Adds a session callback bound to this activity and tries to reopen a stored session. Any
     * exception is ignored, leaving login to the explicit open in callLoginDialog.
     */
    protected void initKakao() {
        try {
            mKakaoCallback = new KakaoSessionCallback(this, this);
            Session.getCurrentSession().addCallback(mKakaoCallback);
            Session.getCurrentSession().checkAndImplicitOpen();
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the signed-in Kakao profile and, on success, sends it to the Kakao login endpoint.
     * Failures and session closing are only logged, and no listener is told.
     */
    public void KakaoRequestMe() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                // Error code -777 is logged with its own message; every other code shares one
                // generic message.
                if (errorResult.getErrorCode() == -777) {
                    Log.d(TAG, "카카오톡 서버의 네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.");
                } else {
                        Log.d(TAG, "알 수 없는 오류로 카카오로그인 실패 ");
                }
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                Log.d(TAG, "세션 종료");
            }

            @Override
            public void onSuccess(MeV2Response result) {
                Log.d(TAG, String.valueOf(result));
                Log.d(TAG, String.valueOf(result.getId()));
                Log.d(TAG, String.valueOf(result.getNickname()));
                Log.d(TAG, String.valueOf(result.getProfileImagePath()));

                HashMap<String, String> param = new HashMap<>();
                param.put("unique_device_id", PhonesUtil.getDeviceUniqueID(BaseCommonActivity.this));
                param.put("device_id", SharePrefUtil.getValue(aq.getContext(), "DeviceId"));
                param.put("kakao_nick_name", result.getNickname());
                // The profile image path is sent only when present, so a user without one produces
                // no kakao_profile_path field.
                if (result.getProfileImagePath() != null) {
                    param.put("kakao_profile_path", result.getProfileImagePath());
                }
                param.put("kakao_id", String.valueOf(result.getId()));
                // Goes through the guarded overload, so it is dropped if another request is still
                // running.
                callNetwork("/api/api_login_kakao.php", param);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the Kakao session consume the result of its login screen; other results are not
        // handled here.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    /**
     * One chooser row: resource ids for the label, icon and spoken description, plus the account
     * type, which is null for the cancel row.
     */
    private static class Item {
        public final int textId;
        public final int icon;
        public final int contentDescId;
        public final AuthType authType;

        public Item(int textId, Integer icon, int contentDescId, AuthType authType) {
            this.textId = textId;
            this.icon = icon;
            this.contentDescId = contentDescId;
            this.authType = authType;
        }
    }
}
