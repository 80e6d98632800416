/*
 * Shows an update prompt with an update button and a continue-later button, each forwarded to its
 * own optional callback. The constructor wires both buttons to the public onClickUpdate and
 * onClickContinue methods and passes a null View, so code that calls those methods directly takes
 * the same path.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.androidquery.AQuery;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;

public class UpdateDialog extends Dialog {
    private final static String TAG = "UpdateDialog";

    @SuppressWarnings("unused")
    private Context mContext;
    private onUpdateButtonClickListener updateButtonClickCallback = null;
    private onContinueButtonClickListener continueButtonClickCallback = null;

    public UpdateDialog(Context context, AQuery aq) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.update_dialog);
        mContext = context;

        Button updateButton = (Button) findViewById(R.id.btUpdate);
        Button continueButton = (Button) findViewById(R.id.btContinue);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdate(null);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickContinue(null);
            }
        });
    }

    /**
     * 
     * 업데이트 버튼 클릭
     * 
     * @param callback
     */
    public void setOnUpdateButtonClickListener(onUpdateButtonClickListener callback) {
        // A replaced callback takes effect on the next tap, and passing null makes the update
        // button do nothing.
        updateButtonClickCallback = callback;
    }

    public interface onUpdateButtonClickListener {
        public abstract void onUpdateClick();
    }

    /**
     * 
     * 나중에 버튼 클릭
     * 
     * @param callback
     */
    public void setOnContinueButtonClickListener(onContinueButtonClickListener callback) {
        // As with the update callback, null turns the continue button into a no-op.
        continueButtonClickCallback = callback;
    }

    public interface onContinueButtonClickListener {
        public abstract void onContinueClick();
    }

    /**
     * 버튼 클릭시 콜백 함수 호출
     */

    public void onClickUpdate(View v) {
        // The View argument is never read, so passing null is fine; nothing happens until a
        // callback is registered.
        if (updateButtonClickCallback != null) {
            updateButtonClickCallback.onUpdateClick();
        }
    }

    public void onClickContinue(View v) {
        if (continueButtonClickCallback != null) {
            continueButtonClickCallback.onContinueClick();
        }
    }
}
