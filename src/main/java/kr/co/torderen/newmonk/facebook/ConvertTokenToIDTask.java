/*
 * Turns a batch of friend tokens into the recipient string that the invite submit step expects,
 * and does the work on a background thread. The tokens are joined with commas into the "to"
 * parameter of the mobile app-request dialog URL. The page is fetched and parsed with Jsoup, and
 * the ids in its "to" input are rewritten as "{'id':1,...}". onPostExecute hands that string to
 * the callback on the UI thread, where FBInvitLib chains it into FBInvitRequestTask.
 */
package kr.co.torderen.newmonk.facebook;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.AccessToken;

import java.util.ArrayList;

import kr.co.torderen.newmonk.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ConvertTokenToIDTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private ArrayList<String> user_list;
    private FBCallbackimpl callback;
    private StringBuilder sb;
    private StringBuilder keys;

    public ConvertTokenToIDTask(Context context, ArrayList<String> user_list, FBCallbackimpl callback){
        this.context = context;
        this.user_list = user_list;
        this.callback = callback;
    }
    @Override
    protected void onPreExecute() {
        if( user_list == null || user_list.size() <1){
            onCancelled();
        }

    // Both builders are created here, before doInBackground appends to them.
    sb = new StringBuilder();
        keys = new StringBuilder();
    }

    @Override
    protected String doInBackground(String... params) {

            for(String key: user_list){
                keys.append(key+",");
            }
        // Drops the trailing comma, so keys a and b give "a,b," and then "a,b". An empty key list
        // leaves keys empty, and the removal is skipped.
        if(keys.toString().length()>1)
        keys.deleteCharAt(keys.toString().length()-1);
        Log.d("facebook", "keys : "+keys);

        try {
            String facebook_app_id = context.getResources().getString(R.string.facebook_app_id);
            String redirect_uri = "https://invite.example";
            String message = "invite my app";
            String type = "user_agent";

            // The current access token is read here, so a Facebook login session must exist when
            // the task runs.
            String full_url = "https://m.facebook.com/dialog/app_requests?client_id="+facebook_app_id+"&redirect_uri="+redirect_uri+"&message="+message+"&to="+keys.toString()+"&type="+type+"&access_token="+AccessToken.getCurrentAccessToken().getToken();

            // The request dialog page carries the matching user ids in its "to" input field
            Document doc = Jsoup.connect(full_url).get();
            Element ele_input = doc.select("input[name=to]").first();
            if(ele_input!=null) {
                String match_ids = ele_input.attr("value");
                String[] tmp_arr = match_ids.split(",");
                // For example, a value of "11,22" becomes "{'11':1,'22':1}". A comma goes only
                // between entries, so the last entry is followed by the closing brace.
                if (tmp_arr.length > 0) {
                    int idx = 0;
                    sb.append("{");
                    for (String tmp : tmp_arr) {
                        sb.append("\'"+tmp + "\':1");
                        idx++;
                        if (idx == tmp_arr.length) {
                        } else {
                            sb.append(",");
                        }
                    }
                    sb.append("}");
                    Log.e("test", "user ids : " + sb.toString());
                }
            }

        }catch (Exception e){
            // A failure is only logged. The task then returns whatever sb holds, which is empty if
            // the failure came before the ids were built and is never null.
            Log.e("test", "error : "+Log.getStackTraceString(e));
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground and passes the result string on unchanged.
        if(callback!=null){
            callback.fbCallback(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
