/*
 * Runs the Intro start activity and checks what it leaves behind once it is finishing: stored
 * preferences and the intent that starts Main. Entries in server.settings set what the server
 * reports, and stopping the server shows that Intro still proceeds. installVersion changes the
 * app's versionName so update checks see chosen versions. The last test also calls
 * VersionCheck.finish directly with page markup to check the comparison outcome.
 */
package kr.co.torderen.newmonk;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.lorvotec.common.version.VersionCheck;
import kr.co.torderen.newmonk.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroTest extends AppTest {

    @Test
    public void startRegistersDeviceAndOpensMain() throws Exception {
        server.settings.put("foot_banner", "true");
        server.settings.put("store_version", "1.2.0");
        final Intro intro = launch(Intro.class);
        // isFinishing is the signal that Intro has completed its work and started Main.
        waitFor(() -> intro.isFinishing());

        assertTrue(pref("DeviceId").length() > 0);
        // The server's foot_banner setting lands in the FOOT_BANNER preference.
        assertEquals("true", pref("FOOT_BANNER"));
        assertEquals("true", pref("AD_POPUP_LIST"));
        Intent main = nextStarted();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        // The store version reported by the server is passed on to Main as the storeVersion extra.
        assertEquals("1.2.0", main.getStringExtra("storeVersion"));
    }

    @Test
    public void storedLoginIsKeptOrClearedAsServerSays() throws Exception {
        // The stored member keeps its id, and its blank login type is replaced by "E" during
        // start.
        logIn("1", "", "");
        final Intro kept = launch(Intro.class);
        waitFor(() -> kept.isFinishing());
        assertEquals("1", pref("MemberId"));
        assertEquals("E", pref("LoginType"));

        // Member "99" is cleared to an empty id by the time Intro finishes.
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
        // With no server, Main still starts, but without a storeVersion extra.
        assertNull(main.getStringExtra("storeVersion"));
    }

    /**
     * Writes versionName into Robolectric's package info for this app's own package, so later
     * version reads return the given name.
     */
    static void installVersion(String name) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
    }

    @Test
    public void storeVersionIsComparedSegmentBySegment() throws Exception {
        // With 1.10.0 installed and 2.0.0 in the store, Intro still hands 2.0.0 to Main.
        installVersion("1.10.0");
        server.settings.put("store_version", "2.0.0");
        final Intro intro = launch(Intro.class);
        waitFor(() -> intro.isFinishing());
        assertEquals("2.0.0", nextStarted().getStringExtra("storeVersion"));

        // A new major version forces the update; a missing segment counts as 0.
        final Object[] said = new Object[2];
        // Each pair is installed version then store version. "1" against "2" has a single segment
        // each.
        String[][] cases = {{"1.5.0", "2.0.0"}, {"1", "2"}};
        for (String[] c : cases) {
            installVersion(c[0]);
            new VersionCheck(RuntimeEnvironment.getApplication(), (result, force, latest) -> {
                said[0] = result;
                said[1] = force;
            }).finish("", "<div class=\"content\" itemprop=\"softwareVersion\"> " + c[1] + " </div>");
            assertEquals(VersionCheck.Result.버전높음, said[0]);
            assertEquals(VersionCheck.ForceUpdateType.강제업데이트필요, said[1]);
        }
    }
}
