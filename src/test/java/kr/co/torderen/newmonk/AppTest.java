/*
 * Base class for the Robolectric tests: before each test it starts a StubServer and registers
 * Picasso's provider, and after each test it stops the server. Its helpers launch activities
 * through their lifecycle, read shared preferences and toasts, pump the main looper until a
 * condition holds, find Main's visible content list, and post form requests straight to the server
 * to check what the app changed there.
 */
package kr.co.torderen.newmonk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.fragment.ContentsMain;
import kr.co.torderen.newmonk.view.Main;
import stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of every test: a fresh server replacement at CommonGlobal.HOST and the content
 * provider Android would install; activities run as Robolectric builds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        // The port comes from the app's own host string, so the app and the tests reach the same
        // server.
        server = new StubServer(URI.create(CommonGlobal.HOST).getPort());
        server.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "kr.co.torderen.newmonk.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15-second limit turns a reply that never comes into a test failure instead of a hang.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task posted so far, including reply callbacks, before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            // The short sleep gives network threads time to post their replies before the next
            // idle.
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives create, start and resume, so requests made in onCreate have already been
        // sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void logIn(String memberId, String loginType, String kakaoType) {
        SharePrefUtil.setValue(RuntimeEnvironment.getApplication(), CommonGlobal.MEMBER_ID, memberId);
        SharePrefUtil.setValue(RuntimeEnvironment.getApplication(), CommonGlobal.LOGIN_TYPE, loginType);
        SharePrefUtil.setValue(RuntimeEnvironment.getApplication(), CommonGlobal.KAKAO_TYPE, kakaoType);
    }

    protected static String pref(String key) {
        return SharePrefUtil.getValue(RuntimeEnvironment.getApplication(), key);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list of the content tab Main shows, once its fragment has a view. */
    protected static ListView contentList(Main main) {
        // Only the fragment that is a content tab, has a view and is the visible one counts, since
        // the pager can keep several tabs alive.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentsMain && f.getView() != null && f.getUserVisibleHint()) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    /** Waits for Main's visible content list to show more than its headers. */
    protected static ListView waitForList(final Main main) throws Exception {
        // More items than headers means that at least one data row has arrived.
        waitFor(() -> contentList(main) != null && contentList(main).getAdapter() != null
                && contentList(main).getAdapter().getCount() > contentList(main).getHeaderViewsCount());
        return contentList(main);
    }

    /** Asks the server directly, as the app would: form fields in pairs. */
    public static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields must come in pairs; for example ("a", "1", "b", "x y") sends a=1&b=x+y, and an
        // odd count throws when the missing value is read.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(CommonGlobal.HOST + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \\A delimiter makes next() return the whole body as a single token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }
}
