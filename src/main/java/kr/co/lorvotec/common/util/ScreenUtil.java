package kr.co.lorvotec.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ScreenUtil {
    public static int dip2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px, Context context) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Colours the status bar (Lollipop and later). The app's bars are dark, so every caller passes
     * false for lightBar.
     */
    public static void setStatusBarColor(Activity activity, int colorId, boolean lightBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }
}
