/*
 * Checks four popups. The first is the exit dialog on back in Main: ExitADDialog as a list or a
 * single image, depending on AD_POPUP_LIST, or ExitGoogleAdDialog when the server disables ads or
 * is down. The others are CustomADActivity's pager with its indicator dots and buttons, the update
 * notice raised by Main's storeVersion extra, and the footer banner controlled by FOOT_BANNER.
 * Preferences are written through SharePrefUtil before each launch, so the activity reads them on
 * creation. Dialogs and popup windows are found through Robolectric's latest-shown trackers.
 */
package kr.co.torderen.newmonk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import kr.co.lorvotec.common.util.SharePrefUtil;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.dialog.ExitADDialog;
import kr.co.torderen.newmonk.dialog.ExitGoogleAdDialog;
import kr.co.torderen.newmonk.view.CustomADActivity;
import kr.co.torderen.newmonk.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PopupTest extends AppTest {

    static void setPref(String key, String value) {
        SharePrefUtil.setValue(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Presses back, then waits until the latest dialog is both of the wanted type and showing. A
     * dialog of another type keeps it waiting.
     */
    static Dialog backOn(final Main main, final Class<? extends Dialog> type) throws Exception {
        main.onBackPressed();
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsExitPopupsAsListOrOneImage() throws Exception {
        setPref(CommonGlobal.AD_POPUP_LIST, "true");
        Main main = launch(Main.class);
        // With AD_POPUP_LIST "true", back shows the list form, with two rows; the second row's
        // position label is "2위".
        Dialog list = backOn(main, ExitADDialog.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("2위", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvPosition)).getText().toString());
        // Clicking row 0 starts a view of its link, and layout_exit finishes Main.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertEquals("https://www.example.com/p1", nextStarted().getDataString());
        list.findViewById(R.id.layout_exit).performClick();
        assertTrue(main.isFinishing());

        setPref(CommonGlobal.AD_POPUP_LIST, "false");
        main = launch(Main.class);
        Dialog single = backOn(main, ExitADDialog.class);
        // With AD_POPUP_LIST "false", the list is hidden, and tapping the single image opens the
        // same link as row 0.
        assertEquals(View.GONE, single.findViewById(R.id.listview).getVisibility());
        single.findViewById(R.id.appsLayout).performClick();
        assertEquals("https://www.example.com/p1", nextStarted().getDataString());
    }

    @Test
    public void backWithoutPopupOrServerShowsGoogleAdExitDialog() throws Exception {
        // ad_enable "N" selects the Google ad dialog. It is dismissed so it cannot be mistaken for
        // the latest dialog in the next launch.
        server.settings.put("ad_enable", "N");
        backOn(launch(Main.class), ExitGoogleAdDialog.class).dismiss();

        server.stop();
        Main main = launch(Main.class);
        Dialog exit = backOn(main, ExitGoogleAdDialog.class);
        // No ad loads, so the ad view holds no text at all.
        assertEquals("", texts(exit.findViewById(R.id.adView)));
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    /** Native graphics measure the real font: each button's label fits on one line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startPopupPagesIndicatorsAndButtons() throws Exception {
        final CustomADActivity popup = launch(CustomADActivity.class);
        final ViewPager pager = (ViewPager) popup.findViewById(R.id.pager_content);
        // Finds the button row by layout position as the second child of the pager's grandparent,
        // so a change to the layout nesting breaks this lookup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) pager.getParent().getParent()).getChildAt(1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each button label must fit on one line, which needs native graphics to measure.
            assertEquals(1, ((TextView) buttons.getChildAt(i)).getLineCount());
        }
        // The pager fills asynchronously; two pages give two indicator dots, with dot 0 selected
        // first.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        final LinearLayout dots = (LinearLayout) popup.findViewById(R.id.llScrollPositionContainer);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Passing false for smooth scroll moves the pager at once, and the dots then swap
        // selection.
        pager.setCurrentItem(1, false);
        waitFor(() -> dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());

        // A null view is passed to the click handler. Go starts the link first and then Main, and
        // finishes the popup.
        popup.onClickGo(null);
        // Latest first: the link, over Main.
        assertEquals("https://www.example.com/s2", nextStarted().getDataString());
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(popup.isFinishing());

        CustomADActivity notToday = launch(CustomADActivity.class);
        notToday.onClickNotSeeToday(null);
        // Not seeing the popup today stores the current day of the month as two digits, for
        // example "07", and starts Main.
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()), pref("DO_NOT_SHOW_KEY"));
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        launch(CustomADActivity.class).onClickClose(null);
        // Close stores "0" in DO_NOT_SHOW_KEY.
        assertEquals("0", pref("DO_NOT_SHOW_KEY"));

        // Go before any popup has arrived opens Main alone.
        server.stop();
        CustomADActivity early = launch(CustomADActivity.class);
        early.onClickGo(null);
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(early.isFinishing());
    }

    @Test
    public void updateNoticeShowsBothVersionsAndOpensStore() throws Exception {
        // Main is started with storeVersion 1.3.0, and the notice must name both this and the
        // installed 1.0.0.
        launch(Main.class, new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("storeVersion", "1.3.0"));
        waitFor(() -> {
            // Advances the main looper 200 ms per poll until the delayed popup window appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Shown after 1 s; Robolectric's clock then runs its 5 s timer at once, so only
            // whether it was shown can be seen.
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String text = ((TextView) notice.findViewById(R.id.update_notice_contents)).getText().toString();
        assertTrue(text, text.contains("(1.0.0)") && text.contains("(1.3.0)"));
        notice.findViewById(R.id.update_notice_layout).performClick();
        // Tapping the notice opens the market page for this package.
        assertEquals("market://details?id=kr.co.torderen.newmonk", nextStarted().getDataString());
    }

    @Test
    public void footerBannerFollowsSetting() throws Exception {
        Main off = launch(Main.class);
        // With FOOT_BANNER unset, the banner area is gone; with "true", it is visible.
        assertEquals(View.GONE, off.findViewById(R.id.adView).getVisibility());
        setPref(CommonGlobal.FOOT_BANNER, "true");
        Main on = launch(Main.class);
        assertEquals(View.VISIBLE, on.findViewById(R.id.adView).getVisibility());
        // An empty ad area: no ad loads here, and the ad library shows no setup error.
        assertEquals("", texts(on.findViewById(R.id.adView)));
    }

    /**
     * Concatenates the text of every TextView in the tree, depth first; views that are neither
     * TextViews nor ViewGroups add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return shown.toString();
    }
}
