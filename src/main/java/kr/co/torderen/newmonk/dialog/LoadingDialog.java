/*
 * Builds a title-less loading dialog in code whose only content is an image running the
 * ani_loading frame animation. The window background is replaced with a blank bitmap, and the
 * animation starts from a Handler 100 ms after construction rather than right away.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.torderen.newmonk.R;
import kr.co.lorvotec.common.util.ScreenUtil;

public class LoadingDialog extends Dialog {

    ImageView prog;
    Handler mHandler;
    Runnable mRunnable;

    public LoadingDialog(Context context) {
        super(context);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The bitmap and the image both take their size from ScreenUtil.px2dip(150, context), so
        // the background and the animation share the same dimensions.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.px2dip(150, context),
                ScreenUtil.px2dip(150, context), Bitmap.Config.ARGB_8888);
        BitmapDrawable d = new BitmapDrawable(bitmap);
        super.getWindow().setBackgroundDrawable(d);

        LinearLayout layMain = new LinearLayout(context);
        layMain.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        prog = new ImageView(context);
        prog.setBackgroundResource(R.drawable.ani_loading);
        prog.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.px2dip(150, context),
                ScreenUtil.px2dip(150, context)));

        layMain.addView(prog);
        super.setContentView(layMain);
        mHandler = new Handler();
        // Runs once on the thread that built the dialog. The delay lets the image be attached
        // before its background animation starts, and removeCallbacks drops any copy still queued.
        mRunnable = new Runnable() {

            @Override
            public void run() {

                ((AnimationDrawable) prog.getBackground()).start();

                mHandler.removeCallbacks(mRunnable);
            }
        };
        mHandler.postDelayed(mRunnable, 100);
    }
}
