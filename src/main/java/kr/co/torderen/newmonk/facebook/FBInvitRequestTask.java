/*
 * Posts one batch of invites to the mobile app-request submit endpoint on a background thread. The
 * form holds the app id, the current access token, a message, and the "{'id':1,...}" string from
 * ConvertTokenToIDTask. The task reports "OK" for HTTP 200, "FAIL" for any other status, or an
 * empty string if the request throws. onPostExecute passes that result to the callback on the UI
 * thread.
 */
package kr.co.torderen.newmonk.facebook;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.AccessToken;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import kr.co.torderen.newmonk.R;

public class FBInvitRequestTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private String user_list;
    private FBCallbackimpl callback;

    public FBInvitRequestTask(Context context, String user_list, FBCallbackimpl callback){
        this.context = context;
        this.user_list = user_list;
        this.callback = callback;
    }
    @Override
    protected void onPreExecute() {


    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String request_url = "https://m.facebook.com/dialog/app_requests/submit";
            HttpPost post = new HttpPost(request_url);
            ArrayList<NameValuePair> nameValuePairs= new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", context.getResources().getString(R.string.facebook_app_id)));
            nameValuePairs.add(new BasicNameValuePair("redirect_uri", "https://invite.example"));
            // A logged-in Facebook session must exist when the task runs.
            nameValuePairs.add(new BasicNameValuePair("access_token", AccessToken.getCurrentAccessToken().getToken()));
            nameValuePairs.add(new BasicNameValuePair("from_post", "1"));
            // Carries the recipient ids in the brace format built by ConvertTokenToIDTask.
            nameValuePairs.add(new BasicNameValuePair("m_tokenizer_items", user_list));
            nameValuePairs.add(new BasicNameValuePair("message", "invite my app"));
            nameValuePairs.add(new BasicNameValuePair("display", "touch"));

            // Encodes all fields as a URL-encoded form body in UTF-8.
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
    /*Handling the Response*/
            HttpClient client = new DefaultHttpClient();

            HttpResponse response;

            response=client.execute(post);
            // Only the status code is checked; the response body is never read.
            if(response.getStatusLine().getStatusCode() == 200){
                return "OK";
            }else{
                return "FAIL";
            }

        }catch (Exception e) {
            // Any exception falls through to the empty-string return below, and FBInvitLib still
            // counts that as a finished group.
            Log.e("tes", "error : " + Log.getStackTraceString(e));
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("test", "FBInvitRequestTask result : "+result);
        if(callback!=null){
            callback.fbCallback(result);
        }
    }
}
