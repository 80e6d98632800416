package kr.co.lorvotec.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.androidquery.AQuery;

/**
 * Base of the app's plain activities: an AQuery bound to the activity, a main-thread handler and
 * the loading dialog that subclasses create.
 */
public class CommonActivity extends Activity {
    public AQuery aq;
    public Handler handler = new Handler();
    public Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aq = new AQuery(this);
    }

    public void startLoadingDialog() {
        CommonUtil.showDialog(this, loadingDialog);
    }

    public void stopLoadingDialog() {
        CommonUtil.dismissDialog(loadingDialog);
    }
}
