/*
 * Static helpers that check whether a package is installed, send a badge-count broadcast naming
 * the launcher activity, and show or dismiss a dialog only when that can succeed; the common base
 * screens use the dialog helpers for their loading dialogs.
 */
package kr.co.lorvotec.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class CommonUtil {

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the return means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the app icon's badge through the launcher's badge broadcast.
     */
    public static void setBadge(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent or its component there is no class name to put in the broadcast,
        // so nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    static void showDialog(Activity activity, Dialog dialog) {
        // A null dialog, one already showing, or a missing or finishing activity is skipped, since
        // showing on a finishing activity can throw BadTokenException.
        if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    static void dismissDialog(Dialog dialog) {
        // Dismissing only a showing dialog makes repeated stop calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
