/*
 * Fetches invitable friends through the Graph API and sends invites to a chosen set in batches.
 * getFriendList parses the response into FBUser_Model entries for the caller. sendSelectedFriend
 * splits the ids into groups and runs ConvertTokenToIDTask, then FBInvitRequestTask, for each
 * group. It counts finished submissions in cur_cnt2, so the caller hears back once, after the last
 * group. The shared instance holds the application context these tasks read.
 */
package kr.co.torderen.newmonk.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import kr.co.torderen.newmonk.common.CommonGlobal;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBInvitLib {

    private static FBInvitLib instance = null;
    private static Context contextInstance = null;

    /**
     * Each call replaces the stored context with the application context, so the stored context is
     * never an Activity.
     */
    public static FBInvitLib getInstance(Context context) {
        contextInstance = context.getApplicationContext();
        if (instance == null) {
            instance = new FBInvitLib();
        }
        return instance;
    }
    /**
     * Counts the groups whose submit step has finished in the current sendSelectedFriend run; the
     * callbacks that update it arrive on the UI thread.
     */
    int cur_cnt2 =0;
    public void getFriendList(final FBCallbackimpl callback) {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/invitable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        FBUser_Model tmp_model;
                        ArrayList<FBUser_Model> user_list = new ArrayList<>();

                        JSONObject js_obj = response.getJSONObject();
                        if (js_obj != null) {
                            JSONArray js_arr = FBJSONUtil.getJsArray(js_obj, "data");
                            // The callback fires only when the data array has at least one entry,
                            // so an empty or failed response never reaches the caller.
                            if (js_arr != null && js_arr.length() > 0) {
                                for (int i = 0; i < js_arr.length(); i++) {
                                    JSONObject js_data = FBJSONUtil.getJsObject(js_arr, i);
                                    if (js_data != null) {
                                        tmp_model = new FBUser_Model();
                                        tmp_model.user_id = FBJSONUtil.getJsString(js_data, "id", "");
                                        tmp_model.user_name = FBJSONUtil.getJsString(js_data, "name", "");
                                        user_list.add(tmp_model);
                                    }
                                }
                                callback.fbCallback(user_list);
                            }
                        }

                    }
                }
        );

        Bundle parameters = new Bundle();
        // The large limit asks for the whole friend list in one page. Only id and name are
        // requested, which matches what the parser reads.
        parameters.putString("limit", "99999");parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void sendSelectedFriend(final ArrayList<String> list, final FBCallbackimpl callback) {
        final int list_size = list.size();
        // Ceiling division: with MAX_LIMIT at 50, 120 ids give 120/50+1 = 3 groups, and 100 ids
        // also give 3 until the zero remainder drops it to 2. An empty list yields no groups, so
        // no task runs and the callback is not called.
        int GROUP_CNT = list_size / CommonGlobal.MAX_LIMIT + 1;
        if ((list_size % CommonGlobal.MAX_LIMIT) == 0)
            GROUP_CNT--;
        final int group_total = GROUP_CNT;

        // Reset for each run; a second run started before the first finishes shares this counter.
        cur_cnt2=0;

        ArrayList<String>[] user_list_group;
        user_list_group = new ArrayList[GROUP_CNT];

        for (int i = 0; i < GROUP_CNT; i++) {
            user_list_group[i] = new ArrayList<>();
            // Group i takes indexes MAX_LIMIT*i through MAX_LIMIT*(i+1)-1, cut off at the end of
            // the list.
            for (int j = CommonGlobal.MAX_LIMIT * i; j < CommonGlobal.MAX_LIMIT * (i + 1) && j < list_size; j++) {
                user_list_group[i].add(list.get(j));
            }
            new ConvertTokenToIDTask(contextInstance, user_list_group[i], new FBCallbackimpl() {
                @Override
                public void fbCallback(Object result) {
                    // ConvertTokenToIDTask always hands back a String, so this branch runs even
                    // when the id string is empty.
                    if (result != null) {
                        String user_list = (String)result;
                        new FBInvitRequestTask(contextInstance, user_list, new FBCallbackimpl() {
                            @Override
                            public void fbCallback(Object result) {
                                // Every submit counts, whether it returned OK, FAIL or empty. The
                                // caller gets the number of selected ids, not the number that
                                // succeeded.
                                cur_cnt2++;
                                if(cur_cnt2==group_total && callback!=null){
                                    callback.fbCallback(Integer.toString(list.size()));
                                }
                            }
                        }).execute("");
                    }
                }
            }).execute("");
        }
    }
}
