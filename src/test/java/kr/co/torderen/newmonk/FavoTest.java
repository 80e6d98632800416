/*
 * Tests Main's favorites tab, the FavoMain fragment opened by btn_menu_04. Favorites are seeded by
 * posting FAVO_MODIFY directly before Main starts. Logged in, the grid shows three blank cells and
 * then the member's favorites, newest first, and it reloads after a favorite is removed on the
 * detail screen. Logged out, the grid is empty beside a login button, and logging in through the
 * tab's dialog fills it. favoTab, grid and openTab search the fragment manager on every call, so
 * polling works while the fragment is not yet attached.
 */
package kr.co.torderen.newmonk;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.fragment.FavoMain;
import kr.co.torderen.newmonk.model.favo_info;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FavoTest extends AppTest {

    /**
     * Returns the first FavoMain that has a view; it returns null while none does, which callers
     * must check before calling grid.
     */
    static FavoMain favoTab(Main main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoMain && f.getView() != null) return (FavoMain) f;
        }
        return null;
    }

    /**
     * Dereferences favoTab's result directly, so it throws NullPointerException if the tab is not
     * ready yet.
     */
    static GridView grid(Main main) {
        return (GridView) favoTab(main).getView().findViewById(R.id.grid_view);
    }

    /** Tab 3 of Main, once its grid shows the given number of cells (three blank ones first). */
    static GridView openTab(final Main main, final int cells) throws Exception {
        main.findViewById(R.id.btn_menu_04).performClick();
        // The order of the checks matters: favoTab must be non-null before grid is called, and the
        // adapter must exist before getCount.
        waitFor(() -> favoTab(main) != null && grid(main).getAdapter() != null
                && grid(main).getAdapter().getCount() == cells && !favoTab(main).isNetwork);
        return grid(main);
    }

    @Test
    public void showsMemberFavoritesNewestFirstAndFollowsChanges() throws Exception {
        logIn("1", "E", "N");
        // Posting favo_stat "0" for info 10 and then info 20 leaves both as member 1's favorites,
        // as the grid below shows.
        post(CommonGlobal.FAVO_MODIFY, "member_id", "1", "info_id", "10", "content_type", "0", "favo_stat", "0");
        post(CommonGlobal.FAVO_MODIFY, "member_id", "1", "info_id", "20", "content_type", "0", "favo_stat", "0");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        final Main main = controller.get();
        // Five cells are the three blank ones plus the two seeded favorites.
        GridView grid = openTab(main, 5);
        // The leading blank cells carry a null info_id.
        assertNull(((favo_info) grid.getAdapter().getItem(0)).getInfo_id());
        assertEquals("20", ((favo_info) grid.getAdapter().getItem(3)).getInfo_id());
        assertEquals("10", ((favo_info) grid.getAdapter().getItem(4)).getInfo_id());

        // Passes a null view, so the item click handler must rely only on the position. Position 3
        // is the first real favorite, info 20.
        grid.performItemClick(null, 3, 0);
        Intent open = nextStarted();
        assertEquals(DetailView.class.getName(), open.getComponent().getClassName());
        assertEquals("20", open.getStringExtra("InfoId"));
        assertEquals("0", open.getStringExtra("ContentType"));

        // The favorite is removed on its detail screen; coming back reloads the grid.
        controller.pause().stop();
        final DetailView detail = launch(DetailView.class, open);
        waitFor(() -> detail.findViewById(R.id.btn_favo).isSelected() && !detail.isNetwork);
        detail.findViewById(R.id.btn_favo).performClick();
        waitFor(() -> !detail.findViewById(R.id.btn_favo).isSelected() && !detail.isNetwork);
        detail.finish();
        controller.restart().resume();
        // One favorite fewer leaves 4 cells, with info 10 moving up to index 3.
        waitFor(() -> grid(main).getAdapter().getCount() == 4 && !favoTab(main).isNetwork);
        assertEquals("10", ((favo_info) grid(main).getAdapter().getItem(3)).getInfo_id());
    }

    @Test
    public void loggedOutShowsNoneAndLoginFromTabReloadsIt() throws Exception {
        // Seeds a favorite for member 1 while logged out; the tab still shows 0 cells, not even
        // the blank ones.
        post(CommonGlobal.FAVO_MODIFY, "member_id", "1", "info_id", "10", "content_type", "0", "favo_stat", "0");
        final Main main = launch(Main.class);
        openTab(main, 0);
        assertTrue(main.findViewById(R.id.loginButtonContainer).isShown());

        FavoMain tab = favoTab(main);
        // Opens the login dialog directly through the fragment instead of through the button.
        tab.callLoginDialog();
        tab.login_dialog.edit_id.setText("test@example.com");
        tab.login_dialog.edit_pass.setText("1234");
        tab.login_dialog.findViewById(R.id.btn_login).performClick();
        // Four cells are three blanks plus the seeded favorite, loaded only after the login
        // succeeds.
        waitFor(() -> grid(main).getAdapter().getCount() == 4 && !favoTab(main).isNetwork);
        assertEquals("1", pref(CommonGlobal.MEMBER_ID));
    }
}
