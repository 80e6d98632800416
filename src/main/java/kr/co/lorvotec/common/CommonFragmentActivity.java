/*
 * Gives fragment-hosting activities an AQuery made in onCreate, a Handler and a loading dialog
 * that CommonUtil shows and hides. The dialog stays null until a subclass assigns it, and until
 * then both the show and the stop call do nothing.
 */
package kr.co.lorvotec.common;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;

/**
 * Base of the activities that host fragments; same members as CommonActivity.
 */
public class CommonFragmentActivity extends FragmentActivity {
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
