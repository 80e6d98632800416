/*
 * Turns on features the app's CommonGlobal switches leave off by writing to its static arrays,
 * then reaches them through Main and the other screens as a user would. The static values outlive
 * a test, so every test that changes one puts it back in a finally block, even when an assertion
 * fails. goodsList finds the goods fragment's list, and the tests poll it with waitFor until
 * loaded rows appear.
 */
package kr.co.torderen.newmonk;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.JsonToModel;
import kr.co.torderen.newmonk.dialog.NewExitADDialog;
import kr.co.torderen.newmonk.facebook.SelectFriendsListActivity;
import kr.co.torderen.newmonk.fragment.GoodsMain;
import kr.co.torderen.newmonk.model.goods_info;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parts the app's switches leave off, reached as the code would reach them. */
public class SwitchedOffTest extends AppTest {

    /**
     * Gives the list of the first GoodsMain that has a view, or null while none is attached, so
     * callers must poll rather than read it once.
     */
    static ListView goodsList(Main main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsMain && f.getView() != null) return (ListView) f.getView().findViewById(R.id.listview);
        }
        return null;
    }

    @Test
    public void goodsTabListsGoodsInPairsAndOpensOne() throws Exception {
        // Index 1 is the second menu tab; the value 1 makes it a goods tab, and 0 is written back
        // afterwards.
        CommonGlobal.MENU_CONTENT_TYPE[1] = 1;
        try {
            final Main main = launch(Main.class);
            main.findViewById(R.id.btn_menu_02).performClick();
            // The wait ends only once the list holds rows beyond its header views, since the goods
            // load after the tab opens.
            waitFor(() -> goodsList(main) != null && goodsList(main).getAdapter() != null
                    && goodsList(main).getAdapter().getCount() > goodsList(main).getHeaderViewsCount());
            ListView list = goodsList(main);
            // Three rows below the header, and the header view carries its own item priced
            // 13,000원.
            assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
            View header = list.findViewById(R.id.layoutGoodsTop);
            assertEquals(View.VISIBLE, header.getVisibility());
            assertEquals("13,000원", ((TextView) header.findViewById(R.id.text_price)).getText().toString());

            // The row is built through the adapter with no view to reuse, so it can be inspected
            // without scrolling.
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            LinearLayout cells = (LinearLayout) row.findViewById(R.id.layoutGoodsItems);
            assertEquals("14,000원", ((TextView) cells.getChildAt(2).findViewById(R.id.text_price)).getText().toString());
            // Clicking the first cell opens DetailView with InfoId 5 and ContentType 1, both
            // passed as strings.
            cells.getChildAt(0).performClick();
            Intent open = nextStarted();
            assertEquals(DetailView.class.getName(), open.getComponent().getClassName());
            assertEquals("5", open.getStringExtra("InfoId"));
            assertEquals("1", open.getStringExtra("ContentType"));
        } finally {
            CommonGlobal.MENU_CONTENT_TYPE[1] = 0;
            // MARKET_CONTENT_INDEX is set back to -1 as well, so the next test starts with no
            // market tab index.
            CommonGlobal.MARKET_CONTENT_INDEX = -1;
        }
    }

    @Test
    public void goodsTabWithoutGoodsDropsThePreviousTabsRows() throws Exception {
        CommonGlobal.MENU_CONTENT_TYPE[0] = 1;
        String[] categories = CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[0];
        // Tab 0 becomes the goods tab and its categories become codes 1 and 9; the original array
        // is kept so it can be put back.
        CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[0] = new String[] {"1", "9"};
        try {
            final Main main = launch(Main.class);
            waitFor(() -> goodsList(main) != null && goodsList(main).getAdapter() != null
                    && goodsList(main).getAdapter().getCount() > goodsList(main).getHeaderViewsCount());
            final ListView list = goodsList(main);
            // Switching to the second category must empty the list down to its header views
            // instead of keeping the rows loaded for the first category.
            list.findViewById(R.id.btn_tab_02).performClick();
            waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount());
        } finally {
            CommonGlobal.MENU_CONTENT_TYPE[0] = 0;
            CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[0] = categories;
        }
    }

    @Test
    public void facebookInviteEndsWithEmptyListWithoutFacebook() throws Exception {
        SelectFriendsListActivity invite = launch(SelectFriendsListActivity.class);
        // Without Facebook no adapter ever appears, so a fixed pause is used because there is no
        // condition to wait on.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(((ListView) invite.findViewById(R.id.listview)).getAdapter());
        invite.findViewById(R.id.send_btn).performClick();
        // The confirm dialog is a support-library AlertDialog, so the latest dialog is cast to
        // that type to reach its buttons.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming with nobody selected shows this toast and leaves the screen open.
        waitFor(() -> lastToast() != null);
        assertEquals("선택된 친구가 없습니다.", lastToast());
        assertTrue(!invite.isFinishing());
    }

    @Test
    public void appListExitDialogShowsRankedApps() throws Exception {
        Main main = launch(Main.class);
        // The dialog is filled directly from a JSON reply parsed by JsonToModel, with no server,
        // and is_list true asks for the ranked list form.
        NewExitADDialog dialog = new NewExitADDialog(main, new AQuery(main));
        dialog.setData(JsonToModel.init(main).getNewExitAdInfo("{\"is_list\":true,\"apps\":["
                + "{\"title\":\"앱 하나\",\"summary\":\"첫째\",\"image\":\"/upload/popup/1.png\",\"link\":\"https://www.example.com/a1\"},"
                + "{\"title\":\"앱 둘\",\"summary\":\"둘째\",\"link\":\"https://www.example.com/a2\"}]}"));
        dialog.show();
        ListView rows = (ListView) dialog.findViewById(R.id.listview);
        // Position 1 is the second app, so its rank reads 2위; this app has no image field.
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("2위", ((TextView) second.findViewById(R.id.tvPosition)).getText().toString());
        assertEquals("앱 둘", ((TextView) second.findViewById(R.id.text_subject)).getText().toString());
        // Clicking a row starts a view of its link, read back from the started intent's data.
        second.performClick();
        assertEquals("https://www.example.com/a2", nextStarted().getDataString());
    }
}
