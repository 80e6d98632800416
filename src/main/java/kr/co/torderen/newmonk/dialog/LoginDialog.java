/*
 * Presents a login form and turns each tap on its login button, sign-up text, password-reset text
 * or social-login layout into one listener call carrying the tapped view's resource id. Callers
 * read the typed credentials straight from the public edit_id and edit_pass fields.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;

public class LoginDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "LoginDialog";

    private Context mContext;
    private ListViewDialogSelectListener mListener;

    public EditText edit_id;
    public EditText edit_pass;

    public LoginDialog(Context context) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.login_dialog);
        mContext = context;
        // Pan mode shifts the window so the focused field stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        findViews();
    }

    private void findViews() {
        edit_id = (EditText) findViewById(R.id.edit_id);
        edit_pass = (EditText) findViewById(R.id.edit_pass);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        TextView btn_new = (TextView) findViewById(R.id.btn_new);
        TextView btn_repass = (TextView) findViewById(R.id.btn_repass);
        LinearLayout kakao = (LinearLayout) findViewById(R.id.llKakaoLoginButton);

        btn_login.setOnClickListener(this);
        btn_new.setOnClickListener(this);
        btn_repass.setOnClickListener(this);
        kakao.setOnClickListener(this);
    }

    /**
     * ListViewDialogSelectListener 설정
     * 
     * @param listener
     */
    public void onOnSetItemClickListener(ListViewDialogSelectListener listener) {
        // Register this before the dialog can be tapped, because onClick forwards to the listener
        // without a null check.
        mListener = listener;
    }

    public interface ListViewDialogSelectListener {
        /**
         * cmd is the clicked view's R.id value, so implementations tell the four controls apart by
         * comparing against those ids.
         */
        public abstract void onSetOnItemClickListener(int cmd);
    }

    @Override
    public void onClick(View v) {
        mListener.onSetOnItemClickListener(v.getId());
    }
}
