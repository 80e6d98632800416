/*
 * Lists the user's invitable Facebook friends as a multiple-choice list and sends invites to the
 * checked ones. onCreate asks FBInvitLib for the friend list. When it arrives, user_names and
 * user_keys are filled in the same order, so a list position maps to the id at that index. Every
 * friend starts checked, and invalidate_msg keeps the count text current. send asks for
 * confirmation, passes the checked ids to FBInvitLib, and closes the screen when FBInvitLib
 * reports back.
 */
package kr.co.torderen.newmonk.facebook;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.torderen.newmonk.R;

public class SelectFriendsListActivity extends AppCompatActivity {

    private int cnt = 0;
    private int group_cnt = 0;
    private int cur_cnt = 0;
    private ListView listview;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> user_names;
    private ArrayList<String> user_keys;
    private TextView msg_text;
    private Button send_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_invite_friends_list);
        listview = (ListView)findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refreshes the selected-count text after each tap on a row.
                invalidate_msg();
            }
        });

        send_btn = (Button)findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        msg_text = (TextView)findViewById(R.id.selected_info_text);
        // Until this callback runs, adapter and user_keys are null. invalidate_msg checks for
        // that, and send stops at its no-selection check because the list is still empty.
        FBInvitLib.getInstance(getApplicationContext()).getFriendList(new FBCallbackimpl() {
            @Override
            public void fbCallback(Object result) {
                if(result==null)return;
                ArrayList<FBUser_Model> user_list = (ArrayList<FBUser_Model>)result;
                user_keys = new ArrayList<>();
                user_names = new ArrayList<>();
                for(FBUser_Model tmp_model: user_list){
                    user_keys.add(tmp_model.user_id);
                    user_names.add(tmp_model.user_name);
                }
                // The multiple-choice row layout shows a checkbox on each row; the checked state
                // lives in the ListView, not in user_names.
                adapter = new ArrayAdapter<String>(SelectFriendsListActivity.this, android.R.layout.simple_list_item_multiple_choice,user_names);
                listview.setAdapter(adapter);
                // All friends start selected, so the user unchecks the ones to skip.
                for(int i =0; i<user_names.size(); i++){
                    listview.setItemChecked(i,true);
                }
                adapter.notifyDataSetChanged();
                invalidate_msg();
            }
        });
    }

    public void send(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SelectFriendsListActivity.this);
        // With cancelable set to false, back does not dismiss the dialog, so the user must pick
        // Yes or No.
        alertDialog.setMessage("선택하신 페이스북 친구들에게 초대메시지를 보내시겠습니까?")

                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        int count = listview.getCount();
                        SparseBooleanArray checkItems = listview.getCheckedItemPositions();
                        int checkedCount = listview.getCheckedItemCount();
                        // With nothing checked, a toast is shown and the screen stays open without
                        // sending.
                        if(checkedCount<1){
                            Toast.makeText(SelectFriendsListActivity.this, "선택된 친구가 없습니다.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<String> list = new ArrayList<>();
                        // Checked positions index user_keys directly, which holds because both
                        // lists were filled in the same loop.
                        for (int i = 0; i < count; i++){
                            if (checkItems.get(i)){
                                list.add(user_keys.get(i));
                            }
                        }
                        FBInvitLib.getInstance(getApplicationContext()).sendSelectedFriend(list, new FBCallbackimpl() {
                            @Override
                            public void fbCallback(Object result) {
                                if(result!=null) {
                                    String cnt_send = (String) result;
                                    Log.e("test", "sendcnt : "+cnt_send);
                                }
                                // Closes the screen once FBInvitLib reports that all groups are
                                // done, whatever the result.
                                finish();
                            }
                        });
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.setTitle("알림");
        alert.show();

    }

    private void invalidate_msg(){
        if(adapter!=null && listview!=null){
            // Shows the total rows, then the checked rows; for example, 40 friends with 35 checked
            // shows "40 / 35" before the label.
            msg_text.setText(adapter.getCount()+" / "+listview.getCheckedItemCount()+" 선택됨");
        }
    }
}
