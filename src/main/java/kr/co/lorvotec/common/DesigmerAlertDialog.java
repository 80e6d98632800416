/*
 * Wraps AlertDialog.Builder so a caller gets a message dialog with positive and negative buttons
 * from resource ids in one call.
 */
package kr.co.lorvotec.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialog with a message and OK and cancel buttons.
 */
public class DesigmerAlertDialog {
    private Context context;

    public DesigmerAlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog show(int messageId, int okId, int cancelId, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        // Builder.show() creates and displays the dialog and returns it, so the caller can dismiss
        // it later.
        return new AlertDialog.Builder(context).setMessage(messageId).setPositiveButton(okId, okListener)
                .setNegativeButton(cancelId, cancelListener).show();
    }
}
