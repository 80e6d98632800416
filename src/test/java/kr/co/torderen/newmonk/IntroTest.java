package kr.co.torderen.newmonk;

import android.content.Intent;

import org.junit.Test;

import kr.co.torderen.newmonk.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IntroTest extends AppTest {

    @Test
    public void startRegistersDeviceAndOpensMain() throws Exception {
        server.settings.put("foot_banner", "true");
        server.settings.put("store_version", "1.2.0");
        final Intro intro = launch(Intro.class);
        waitFor(() -> intro.isFinishing());

        assertTrue(pref("DeviceId").length() > 0);
        assertEquals("true", pref("FOOT_BANNER"));
        assertEquals("true", pref("AD_POPUP_LIST"));
        Intent main = nextStarted();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals("1.2.0", main.getStringExtra("storeVersion"));
    }

    @Test
    public void storedLoginIsKeptOrClearedAsServerSays() throws Exception {
        logIn("1", "", "");
        final Intro kept = launch(Intro.class);
        waitFor(() -> kept.isFinishing());
        assertEquals("1", pref("MemberId"));
        assertEquals("E", pref("LoginType"));

        logIn("99", "E", "N");
        final Intro cleared = launch(Intro.class);
        waitFor(() -> cleared.isFinishing());
        assertEquals("", pref("MemberId"));
    }

    @Test
    public void withoutServerStillOpensMain() throws Exception {
        server.stop();
        final Intro intro = launch(Intro.class);
        waitFor(() -> intro.isFinishing());
        Intent main = nextStarted();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("storeVersion"));
    }
}
