/*
 * Builds the dialog in its constructor: it sets the layout, initialises the Mobile Ads SDK with
 * the app id from resources and loads a banner into the layout's ad view. The exit button only
 * forwards to a listener the caller sets afterwards; with none set, tapping it does nothing.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;

/**
 * Exit dialog with a Google ad banner, shown when there is no exit popup to show.
 */
public class ExitGoogleAdDialog extends Dialog {
    private onExitButtonClickListener exitButtonClickCallback = null;

    public ExitGoogleAdDialog(Context context) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.exit_google_ad_dialog);

        MobileAds.initialize(context.getApplicationContext(), context.getString(R.string.ad_mob_app_id));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after construction works.
                if (exitButtonClickCallback != null) {
                    exitButtonClickCallback.onExitClick();
                }
            }
        });
    }

    public void setOnExitButtonClickListener(onExitButtonClickListener callback) {
        exitButtonClickCallback = callback;
    }

    public interface onExitButtonClickListener {
        public abstract void onExitClick();
    }
}
