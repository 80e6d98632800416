/*
 * Lists fourteen share targets, including a URL entry, SMS and a catch-all others entry, and
 * forwards the tapped one to a single listener as its layout's view id. The dialog itself does no
 * sharing; the listener decides what each id means.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "ListViewDialog";

    private Context mContext;
    private ListViewDialogSelectListener mListener;
    private int type;
    boolean isDelete;

    public ShareDialog(Context context) {
        super(context, CommonGlobal.THEMA);
        setContentView(R.layout.share_dialog);
        mContext = context;
        this.type = this.type;
        this.isDelete = this.isDelete;
        findViews();
    }

    private void findViews() {
        // Every target layout must exist in share_dialog, because a missing id makes findViewById
        // return null and the setOnClickListener call throw.
        findViewById(R.id.layout_kakaotalk).setOnClickListener(this);
        findViewById(R.id.layout_kakaostory).setOnClickListener(this);
        findViewById(R.id.layout_kakaostorychannel).setOnClickListener(this);
        findViewById(R.id.layout_facebook).setOnClickListener(this);
        findViewById(R.id.layout_naverband).setOnClickListener(this);
        findViewById(R.id.layout_instagram).setOnClickListener(this);
        findViewById(R.id.layout_url).setOnClickListener(this);
        findViewById(R.id.layout_line).setOnClickListener(this);
        findViewById(R.id.layout_qq).setOnClickListener(this);
        findViewById(R.id.layout_whatsapp).setOnClickListener(this);
        findViewById(R.id.layout_weibo).setOnClickListener(this);
        findViewById(R.id.layout_wechat).setOnClickListener(this);
        findViewById(R.id.layout_sms).setOnClickListener(this);
        findViewById(R.id.layout_others).setOnClickListener(this);
    }

    /**
     * ListViewDialogSelectListener 설정
     * 
     * @param listener
     */
    public void onOnSetItemClickListener(ListViewDialogSelectListener listener) {
        // Register this before showing the dialog, because onClick hands the id to the listener
        // with no null check.
        mListener = listener;
    }

    public interface ListViewDialogSelectListener {
        public abstract void onSetOnItemClickListener(int cmd);
    }

    @Override
    public void onClick(View v) {
        // v is always one of the fourteen layouts registered in findViews, so its id is one of
        // their R.id values.
        mListener.onSetOnItemClickListener(v.getId());
    }
}
