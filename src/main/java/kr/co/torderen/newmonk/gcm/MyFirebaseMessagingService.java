/*
 * Turns incoming Firebase data messages into system notifications that open an app screen, and
 * updates the launcher badge. onMessageReceived stops when the push_yn preference is "N" or
 * push_type is missing, calls sendNotificationTH unless is_badge_only is "true", then applies
 * badge_count. sendNotificationTH picks the target activity from push_type. With no image URL it
 * posts a big-text notification at once; with one it posts later from an asynchronous image loader
 * callback. Every path shares the instance's notification ID, channel fields and
 * NotificationManager. callNetwork separately queues a Volley form POST whose replies are only
 * logged.
 */
package kr.co.torderen.newmonk.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import kr.co.torderen.newmonk.Intro;
import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.view.NoticeView;
import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //메시지를 수신할때 실행됩니다.

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Only the exact stored value "N" mutes pushes; returning here also skips the badge update
        // below.
        String push_yn = SharePrefUtil.getValue(this, "push_yn");
        if (push_yn.equals("N")) {
            return;
        }

        // Any of these keys may be absent from the data map and then yields null; only push_type
        // is checked before use.
        String Push_Type = remoteMessage.getData().get("push_type");
        String Info_Id = remoteMessage.getData().get("info_id");
        String Content_Type = remoteMessage.getData().get("content_type");
        String subject = remoteMessage.getData().get("subject");
        String content = remoteMessage.getData().get("content");
        String imgurl = remoteMessage.getData().get("imgurl");

        String nBadgeCount = remoteMessage.getData().get("badge_count");
        String nTableName = remoteMessage.getData().get("table_name");
        String sIsBadgeOnly = remoteMessage.getData().get("is_badge_only"); // 푸시알림 없이 뱃지 정보만 갱신하도록

        if (Push_Type == null) {
            return;
        }

        // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" suppresses the
        // notification while "Y", "1" or a missing key still post it; the badge step below runs
        // either way.
        if (!Boolean.valueOf(sIsBadgeOnly)) {//뱃지만 갱신하는 데이터는 푸시알림창 생성방지
            sendNotificationTH(Push_Type, Info_Id, Content_Type, subject, content, imgurl);
        }

        // Example: "7" sets the badge to 7, null or "" skips the update, and "7a" throws
        // NumberFormatException, which is caught so the badge stays as it was.
        if (nBadgeCount != null && nBadgeCount.isEmpty() == false) {
            try {
                CommonUtil.setBadge(getApplicationContext(), Integer.valueOf(nBadgeCount));
            } catch (NumberFormatException e) {
            }
        }

    }

    public void callNetwork(String mcs_url, String cmd, HashMap<String, String> param) {
        RequestQueue requestQueue = MyVolley.getRequestQueue(this);

        // Overriding getParams is how Volley obtains the form fields; param is captured by the
        // anonymous class, so it must stay effectively final.
        StringRequest request = new StringRequest(Request.Method.POST, mcs_url + cmd, returnSuccess(cmd), returnError(cmd)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }
        };

        // 30000 ms is the first attempt's timeout; DefaultRetryPolicy increases it by the backoff
        // multiplier on each retry, using the library's default retry count.
        int socketTimeOut = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);

    }

    /**
     * The response is only logged and never parsed, so callNetwork gives its caller no result.
     */
    private Response.Listener<String> returnSuccess(final String cmd) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e("RESULT", response);
                } catch (Exception e) {
                    LogUtil.e("response", response);
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Timeouts, connection failures and HTTP error statuses all arrive here and are only logged.
     */
    private Response.ErrorListener returnError(final String cmd) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("RESULT", error.toString());
            }
        };
    }


    /**
     * The int cast keeps the low 32 bits of the millisecond clock, so the value may be negative.
     * It is set once per service instance and reused as every notification ID and PendingIntent
     * request code, so a newer notification replaces the previous one.
     */
    int NOTIFICATION_ID = (int) System.currentTimeMillis();

    /**
     * Set at the start of sendNotificationTH and read later by the image loader callbacks.
     */
    private NotificationManager mNotificationManager;

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * sSubject becomes the expanded text of the text layouts, and sContent the collapsed line and
     * the big-picture summary; a detail_type other than content, comment or notice posts nothing.
     */
    private void sendNotificationTH(String detail_type, String InfoId, String ContentType, String sSubject, String sContent, String imgurl) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = null;

        // detail_type is non-null here because onMessageReceived has already returned when
        // push_type was missing.
        if (detail_type.equals("content")) {

            notificationIntent = new Intent(this, Intro.class);
            notificationIntent.putExtra("InfoId", InfoId);
            notificationIntent.putExtra("ContentType", ContentType);
            notificationIntent.putExtra("push_yn", "Y");


        } else if (detail_type.equals("comment")) {
            notificationIntent = new Intent(this, Intro.class);
            notificationIntent.putExtra("InfoId", InfoId);
            notificationIntent.putExtra("ContentType", ContentType);
            notificationIntent.putExtra("push_yn", "Y");

        } else if (detail_type.equals("notice")) {
            notificationIntent = new Intent(this, NoticeView.class);
            notificationIntent.putExtra("InfoId", InfoId);
            notificationIntent.putExtra("ContentType", ContentType);
            notificationIntent.putExtra("push_yn", "Y");
        }
        // 알 수 없는 푸시 타입은 표시하지 않음
        if (notificationIntent == null) {
            return;
        }
        // CLEAR_TOP finishes activities above an existing instance of the target; NEW_TASK lets
        // the launch happen from outside an activity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // PendingIntent matching ignores extras, so FLAG_CANCEL_CURRENT replaces a matching
        // earlier PendingIntent; without it a tap could deliver the previous message's InfoId.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Null and "" both count as no image and take the immediate text-only path.
        if (TextUtils.isEmpty(imgurl)) {

            Bitmap bitmap_image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);

            // 기본 형태의 푸시 표시
            NotificationCompat.Builder mBuilder = null;

            // Both branches build the same layout: the app name as title, sContent as the
            // collapsed line and sSubject as the expanded text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(getResources().getColor(R.color.main_header_color))
                        .setLargeIcon(bitmap_image)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(sSubject))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentText(sContent);
            }
            else{
                mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(getResources().getColor(R.color.main_header_color))
                        .setLargeIcon(bitmap_image)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(sSubject))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentText(sContent);
            }

            // Android 8.0 and later drop notifications posted to a channel that does not exist, so
            // the channel is created first. Creating it again with the same ID keeps any
            // importance the user has changed.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,NOTIFICATION_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }


            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(contentIntent);
            Notification notification = mBuilder.build();
            // Defaults are OR-ed into the built Notification; on Android 8.0 and later the channel
            // decides sound and vibration instead.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            // 이미지가 있으면 이미지를 받아 큰 그림 형태로 표시

            final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext()
            ).build();

            // A default configuration is built and init is called for each image push, before
            // loadImage needs the loader.
            ImageLoader.getInstance().init(config);

            // loadImage returns at once; the notification is posted later from one of the
            // callbacks, which use contentIntent and the strings captured from this call.
            ImageLoader.getInstance().loadImage(imgurl, new SimpleImageLoadingListener() {
                // On any load failure the message still appears, in the same text-only layout as
                // the no-image path.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Bitmap bitmap_image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);
                    // 기본 형태의 푸시 표시
                    NotificationCompat.Builder mBuilder = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this,NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(bitmap_image)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(sSubject))
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentText(sContent);
                    }
                    else{
                        mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this,NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(bitmap_image)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(sSubject))
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentText(sContent);
                    }

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,NOTIFICATION_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }


                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentIntent(contentIntent);
                    Notification notification = mBuilder.build();
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    mNotificationManager.notify(NOTIFICATION_ID, notification);

                }

                // The downloaded bitmap becomes the big picture, with the app name as expanded
                // title and sContent as summary; sSubject does not appear in this layout.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    Bitmap bitmap_image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);
                    NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                    s.setBigContentTitle(getResources().getString(R.string.app_name));
                    s.setSummaryText(sContent);
                    s.bigPicture(loadedImage);


                    NotificationCompat.Builder mBuilder = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this,NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(bitmap_image)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(s)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentText(sContent);
                    }
                    else{
                        mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this,NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(bitmap_image)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(s)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentText(sContent);
                    }

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,NOTIFICATION_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }


                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentIntent(contentIntent);
                    Notification notification = mBuilder.build();
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }

            });
        }

    }


    /**
     * Used by every notification and channel created in sendNotificationTH; a different ID makes a
     * separate channel on devices that already have this one.
     */
    String NOTIFICATION_CHANNEL_ID = "notification_001";
    String NOTIFICATION_CHANNEL_NAME = "일반 알림";
    /**
     * Posts a fixed title-and-content notification with ID 1 on its own channel "1", apart from
     * sendNotificationTH's channel. On Android 8.0 and later it first creates that channel with a
     * badge and public lock-screen visibility.
     */
    private void showNotification() {

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            String id="1";
            String name="channel_name";
            String description="description";

            int importance=NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(id,name,importance);
            channel.setDescription(description);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification=new NotificationCompat.Builder(this,"1").setSmallIcon(R.drawable.ic_push)
                .setContentTitle("Title")
                .setContentText("Content")
                .setDefaults(Notification.DEFAULT_SOUND| Notification.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        NotificationManager notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1,notification);


    }

    /**
     * 노티피케이션 아이콘 가져오기
     */
    private int getNotificationIcon() {
        // Both outcomes of the LOLLIPOP check return R.drawable.ic_push, so every API level gets
        // the same small icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_push : R.drawable.ic_push;
    }



}
