/*
 * Drives the app's push service with made-up Firebase messages and checks what it posts and where
 * each notification leads. push packs the data fields into the message intent and runs
 * MyFirebaseMessagingService through its start command, and posted and opens read the results back
 * through Robolectric shadows. Within one test the posted list builds up across pushes, so each
 * count includes what earlier pushes in that test left behind. A push that posts nothing leaves
 * the count where it was.
 */
package kr.co.torderen.newmonk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.gcm.MyFirebaseMessagingService;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;
import kr.co.torderen.newmonk.view.NoticeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** The push service delivers a message: its data fields in pairs. */
    static void push(String... data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender");
        // Data comes as key, value, key, value; an odd count leaves the last key without a value
        // and data[i + 1] throws ArrayIndexOutOfBoundsException. Every extra here is a String, so
        // the stub RemoteMessage turns each one into a data field, while from stays the sender.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // startCommand calls onStartCommand, which in the stubbed service hands the extras to
        // onMessageReceived before it returns, so the notification is already posted when push
        // returns.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    static Intent opens(Notification n) {
        // The PendingIntent's shadow keeps the Intent it was made from, so the test learns which
        // screen a tap would open without firing it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void contentPushOpensIntroWhichOpensTheContent() throws Exception {
        // The subject is not used as the title: the notification shows the app name as title and
        // the content field as text.
        push("push_type", "content", "info_id", "24", "content_type", "0", "subject", "새 글", "content", "몽크 이야기 24");
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("몽크 이야기 24", n.extras.getString(Notification.EXTRA_TEXT));
        Intent intro = opens(n);
        assertEquals(Intro.class.getName(), intro.getComponent().getClassName());
        // The tap goes first to Intro, marked with push_yn Y, rather than straight to the content.
        assertEquals("Y", intro.getStringExtra("push_yn"));

        final Intro screen = launch(Intro.class, intro);
        waitFor(() -> screen.isFinishing());
        // Intro, opened from the push, finishes and then starts DetailView for info_id 24 and
        // after it Main, in that order.
        Intent detail = nextStarted();
        assertEquals(DetailView.class.getName(), detail.getComponent().getClassName());
        assertEquals("24", detail.getStringExtra("InfoId"));
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noticeUnknownOffAndBadgeOnlyPushes() throws Exception {
        push("push_type", "notice", "info_id", "2", "subject", "공지", "content", "점검 안내");
        assertEquals(NoticeView.class.getName(), opens(posted().get(0)).getComponent().getClassName());

        // An unknown push_type posts nothing, and a badge-only push sends a broadcast with
        // badge_count 5 instead of a notification, so the count stays at 1.
        push("push_type", "event", "content", "?");
        push("push_type", "content", "info_id", "1", "is_badge_only", "true", "badge_count", "5");
        assertEquals(1, posted().size());
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(5, badge.getIntExtra("badge_count", 0));

        // With PUSH_YN set to N, the app's push switch is off and the next content push posts
        // nothing.
        SharePrefUtil.setValue(RuntimeEnvironment.getApplication(), CommonGlobal.PUSH_YN, "N");
        push("push_type", "content", "info_id", "1", "content", "끔");
        assertEquals(1, posted().size());
    }

    @Test
    public void imagePushShowsPictureOrFallsBackToText() throws Exception {
        push("push_type", "content", "info_id", "3", "content", "그림", "imgurl", CommonGlobal.HOST + "/upload/cont/3.png");
        // Unlike the text pushes, which are checked at once, the image push is waited for until
        // the notification shows up.
        waitFor(() -> posted().size() == 1);
        assertTrue(posted().get(0).extras.containsKey(Notification.EXTRA_PICTURE));

        // An image URL that gives no picture still posts, as a plain text notification.
        push("push_type", "content", "info_id", "3", "content", "없는 그림", "imgurl", CommonGlobal.HOST + "/upload/none.png");
        waitFor(() -> posted().size() == 2);
        // The order of the two posts is not relied on: whichever one lacks a picture is the
        // fallback.
        Notification text = posted().get(0).extras.containsKey(Notification.EXTRA_PICTURE) ? posted().get(1) : posted().get(0);
        assertEquals("없는 그림", text.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(!text.extras.containsKey(Notification.EXTRA_PICTURE));
    }
}
