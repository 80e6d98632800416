/*
 * Offers three profile-photo choices (album, camera and delete) and forwards whichever layout is
 * tapped to one listener as its view id.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;

public class ProfileDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "ListViewDialog";

    private Context mContext;
    private ListViewDialogSelectListener mListener;
    private int type;
    boolean isDelete;

    public ProfileDialog(Context context) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.profile_dialog);
        mContext = context;
        this.type = this.type;
        this.isDelete = this.isDelete;
        findViews();
    }

    /**
     * Each option is a whole layout with this dialog as its click listener, so onClick receives
     * the layout itself and its id identifies the option.
     */
    private void findViews() {
        findViewById(R.id.layout_album).setOnClickListener(this);
        findViewById(R.id.layout_camera).setOnClickListener(this);
        findViewById(R.id.layout_delete).setOnClickListener(this);
    }

    /**
     * ListViewDialogSelectListener 설정
     * 
     * @param listener
     */
    public void onOnSetItemClickListener(ListViewDialogSelectListener listener) {
        // Must be set before any option is tapped, because onClick calls it without checking for
        // null.
        mListener = listener;
    }

    public interface ListViewDialogSelectListener {
        public abstract void onSetOnItemClickListener(int cmd);
    }

    @Override
    public void onClick(View v) {
        mListener.onSetOnItemClickListener(v.getId());
    }
}
