/*
 * Shows exit-time ads from an ApiAppList and reports taps on the exit area to a registered
 * callback. Unlike ExitADDialog, the mode comes from the server-supplied is_list flag rather than
 * a stored preference, and the items are Apps. setData must be called after construction, since it
 * stores the apps, chooses the mode and attaches the exit handler.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;

import java.util.ArrayList;

import kr.co.torderen.newmonk.CustomScrollView.ObservableListView;
import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.NewExitAdListAdapter;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.model.ApiAppList;
import kr.co.torderen.newmonk.model.Apps;

public class NewExitADDialog extends Dialog {
    private final static String TAG = "ExitADDialog";

    @SuppressWarnings("unused")
    private Context mContext;
    private onExitButtonClickListener exitButtonClickCallback = null;

    AQuery _aq;

    private ObservableListView mListView;
    private NewExitAdListAdapter mAdapter;
    ArrayList<Apps> exitAdList;

    public NewExitADDialog(Context context, AQuery aq) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.exit_ad_dialog);
        mContext = context;
        _aq = aq;

        mListView = (ObservableListView) findViewById(R.id.listview);
        mAdapter = null;
        exitAdList = new ArrayList<Apps>();
    }

    /**
     * 
     * 종료 버튼 클릭
     * 
     * @param callback
     */
    public void setOnExitButtonClickListener(onExitButtonClickListener callback) {
        exitButtonClickCallback = callback;
    }

    public interface onExitButtonClickListener {
        public abstract void onExitClick();
    }

    public void setData(ApiAppList appList) {
        // Whatever list getApps returns replaces the empty list made in the constructor.
        this.exitAdList = appList.getApps();
        if (appList.getIs_list()) {
            showAppList();
        } else {
            showApp();
        }

        // Until setData runs, the exit area has no handler, and without a registered callback its
        // taps are ignored.
        LinearLayout layout_exit = (LinearLayout) findViewById(R.id.layout_exit);
        layout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitButtonClickCallback != null) {
                    exitButtonClickCallback.onExitClick();
                }
            }
        });
    }

    /**
     * 리스트 이미지 뷰
     */
    private void showAppList() {
        // Unlike ExitADDialog, list mode here does not hide the appsLayout container.
        mAdapter = new NewExitAdListAdapter(_aq, R.layout.list_item_exit_ad, exitAdList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 단일 이미지 뷰
     */
    private void showApp() {
    }
}
