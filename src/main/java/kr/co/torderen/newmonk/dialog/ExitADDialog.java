/*
 * Shows exit-time ads either as a list or as one randomly chosen banner, and reports taps on the
 * exit area to a registered callback. setData must be called after construction, because it picks
 * the mode from the AD_POPUP_LIST shared preference, fills the views and attaches the exit
 * handler. Banner mode filters the given list in place and opens the chosen ad's URL when the
 * banner is tapped.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import kr.co.torderen.newmonk.CustomScrollView.ObservableListView;
import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.ExitAdListAdapter;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.model.exit_ad_info;
import kr.co.lorvotec.common.util.SharePrefUtil;

public class ExitADDialog extends Dialog {
    private final static String TAG = "ExitADDialog";

    @SuppressWarnings("unused")
    private Context mContext;
    private onExitButtonClickListener exitButtonClickCallback = null;

    AQuery _aq;

    private ObservableListView mListView;
    private ExitAdListAdapter mAdapter;
    ArrayList<exit_ad_info> exitAdList;

    public ExitADDialog(Context context, AQuery aq) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.exit_ad_dialog);
        mContext = context;
        _aq = aq;

        mListView = (ObservableListView) findViewById(R.id.listview);
        mAdapter = null;
        exitAdList = new ArrayList<exit_ad_info>();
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

    public void setData(ArrayList<exit_ad_info> exitAdList) {
        this.exitAdList = exitAdList;
        // Only the exact string "true" selects list mode, and any other stored value means banner
        // mode.
        if (SharePrefUtil.getValue(getContext(), "AD_POPUP_LIST").equals("true")) {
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
        mAdapter = new ExitAdListAdapter(_aq, R.layout.list_item_exit_ad, exitAdList);
        mListView.setAdapter(mAdapter);
        ((RelativeLayout) findViewById(R.id.appsLayout)).setVisibility(View.GONE);
    }

    /**
     * 단일 이미지 뷰
     */
    private void showApp() {
        findViewById(R.id.listview).setVisibility(View.GONE);
        findViewById(R.id.text_title_layout).setVisibility(View.GONE);
        // Keeps only popup type "3", and it edits the caller's own list object. After a removal
        // the next item shifts into index i, so i steps back to check it; types [1, 3, 2] end up
        // as [3].
        for (int i = 0; i < exitAdList.size(); i++) {
            exit_ad_info exitApp = exitAdList.get(i);
            if (!exitApp.getPopup_type().equals("3")) {
                exitAdList.remove(i);
                i--;
            }
        }
        // With nothing left, the banner stays blank and cannot be tapped. Returning here also
        // keeps nextInt from getting zero, which it rejects.
        if (exitAdList.isEmpty()) {
            return;
        }

        int num = new Random().nextInt(exitAdList.size()); // 0~size-1의 난수얻기
        ImageView imageView = (ImageView) findViewById(R.id.appBackground);
        RelativeLayout appsLayout = (RelativeLayout) findViewById(R.id.appsLayout);
        final exit_ad_info apps = exitAdList.get(num);
        // img_path is appended to HOST unchanged, so it must be a path relative to that host.
        Picasso.get().load(CommonGlobal.HOST + apps.getImg_path()).into(imageView);
        appsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apps is the entry captured when the image was chosen, so a tap opens the same ad
                // that is on screen.
                String url = apps.getUrl();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
            }
        });
    }
}
