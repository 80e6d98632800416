/*
 * Tells the user that a newer app version exists, mainly through a PopupWindow that drops down
 * under the activity's notice_view and opens this package's market page when tapped.
 * showPopUpforUpdate builds the message, inflates and configures the popup, then hands it to
 * DismissAsyncTask. That task shows the popup on the main thread after one second and dismisses it
 * after five seconds of background sleeping. The same message can also be posted as a status-bar
 * notification that opens the market page.
 */
package kr.co.torderen.newmonk.dialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import kr.co.torderen.newmonk.R;
import kr.co.lorvotec.common.util.PhonesUtil;

public class UpdatePopupWindow {

    private static final String TAG = UpdatePopupWindow.class.getName();
    private PopupWindow popupWindow;
    /**
     * Stays null until setPopupMessage runs, and both the popup text and the notification read it.
     */
    private String popupMessage = null;
    private Context context;

    public UpdatePopupWindow(Context context) {
        this.context = context;
        // One PopupWindow is created per instance and reused, and the isShowing checks keep it
        // from being shown twice.
        popupWindow = new PopupWindow(context);
    }

    /**
     * 
     * 업데이트 팝업 출력하기
     * 
     * @param latestVersion
     */
    public void showPopUpforUpdate(String latestVersion) {
        // The anchor must be present in the activity's current window, and the cast fails if the
        // context is not an Activity.
        View view = ((Activity) context).getWindow().findViewById(R.id.notice_view);

        LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View popupView = inflater.inflate(R.layout.update_notice_view, null);

        setPopupMessage(latestVersion);

        TextView contents = (TextView) popupView.findViewById(R.id.update_notice_contents);
        contents.setText(popupMessage);
        LinearLayout updateMarketLayout = (LinearLayout) popupView
                .findViewById(R.id.update_notice_layout);
        updateMarketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the market details page for this app's own package, then closes the popup
                // if it is still up.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + context.getPackageName()));
                context.startActivity(intent);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setContentView(popupView);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.updateWindowAni);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Showing is handed to the task rather than done here, so the popup appears about a second
        // later and closes by itself.
        DismissAsyncTask task = new DismissAsyncTask(popupWindow, view);
        task.execute();

    }

    /**
     * 
     * 업데이트 노티피케이션 출력하기
     *
     */
    private void showNotificationForUpdate() {
        NotificationManager notiMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + context.getPackageName()));
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching pending intent and refreshes
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_push)
                .setColor(context.getResources().getColor(R.color.main_header_color))
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(popupMessage))
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(popupMessage).setAutoCancel(true).setContentIntent(pendingIntent)
                .build();

        // The fixed id 1 means a repeated notice replaces the previous one instead of stacking.
        notiMgr.notify(1, notification);
    }

    /**
     * 
     * 업데이트 버전 정보 처리
     * 
     * @param latestVersion
     */
    private void setPopupMessage(String latestVersion) {
        String currentVersionLabel = context.getString(R.string.update_current_ver) + "(";
        String currentVersion = PhonesUtil.getAppVer(context);
        String newVersionLabel = ")" + context.getString(R.string.update_new_ver) + "(";
        String updateMessage = ")" + context.getString(R.string.update_do_update);
        // Builds label(current)label(latest)text. For current 1.0 and latest 1.2, the result is
        // the current-version label, "(1.0)", the new-version label, "(1.2)" and the update text,
        // in that order.
        popupMessage = currentVersionLabel + currentVersion + newVersionLabel + latestVersion + updateMessage;
    }

    private class DismissAsyncTask extends AsyncTask<Void, Integer, Void> {

        private PopupWindow popupWindow;
        private View view;
        private Handler handler = new Handler(Looper.getMainLooper());

        protected DismissAsyncTask(PopupWindow popupWindow, View view) {
            this.popupWindow = popupWindow;
            this.view = view;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // doInBackground runs off the main thread, so showing the popup goes through a
            // main-looper Handler one second later. BadTokenException is caught because the
            // anchor's window may be gone by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(view);
                        }
                    } catch (WindowManager.BadTokenException e) {
                        Log.e(TAG, "BadTokenException occurred : " + e);
                    }
                }
            }, 1 * 1000);

            // Five one-second sleeps keep the task alive for about five seconds, so the popup
            // stays up for roughly four seconds after it appears.
            for (int i = 0; i < 5; i++) {
                SystemClock.sleep(1000);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread when the wait ends, and the isShowing check skips dismissal
            // if the popup was already closed or never appeared.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
