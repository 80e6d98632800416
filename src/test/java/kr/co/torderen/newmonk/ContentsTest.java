/*
 * Robolectric tests of Main's content list against the stub server, covering paging, order,
 * refresh, row clicks, likes, GIF loading in reused rows and sharing. Rows are read through the
 * list's adapter, offset past its headers. Row views are built straight from the wrapped adapter,
 * so their buttons can be clicked without scrolling. Results are checked on the views, on started
 * intents, on the clipboard and by posting to the server.
 */
package kr.co.torderen.newmonk;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.fragment.ContentsMain;
import kr.co.torderen.newmonk.model.info_item_info;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;
import kr.co.torderen.newmonk.view.NoticeView;
import kr.co.torderen.newmonk.view.SettingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentsTest extends AppTest {

    /**
     * i counts data rows only; adding the header count gives the adapter position.
     */
    static info_item_info row(ListView list, int i) {
        return (info_item_info) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    static View rowView(ListView list, int i) {
        // Builds a fresh view for data row i from the inner adapter, which has no header offset.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    static int rowOf(ListView list, String infoId) {
        // Loops until a left tile with that id is found; an id that is not there runs past the end
        // and throws.
        for (int i = 0; ; i++) {
            info_item_info item = row(list, i);
            if (item.left_cont_info != null && infoId.equals(item.left_cont_info.getInfo_id())) return i;
        }
    }

    /**
     * The top menu hides through a negative top margin, so the margin shows whether it is visible.
     */
    static int topMargin(Main main) {
        return ((FrameLayout.LayoutParams) main.findViewById(R.id.layout_top_menu).getLayoutParams()).topMargin;
    }

    @Test
    public void listsPagesOrdersRefreshesAndOpensRows() throws Exception {
        final Main main = launch(Main.class);
        ListView list = waitForList(main);

        // Newest first, paired; ad rows stand alone.
        assertEquals("몽크 이야기 24", row(list, 0).left_cont_info.getSubject());
        assertEquals("몽크 이야기 23", row(list, 0).right_cont_info.getSubject());
        // Type 1 marks the stand-alone row that follows the first pair.
        assertEquals(1, row(list, 1).type);

        // A content tile opens its detail; ad rows open their link or the notices.
        rowView(list, 0).findViewById(R.id.layoutItemContLeft).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailView.class.getName(), detail.getComponent().getClassName());
        // The intent carries the tile's info id and its content type, both as strings.
        assertEquals("24", detail.getStringExtra("InfoId"));
        assertEquals("0", detail.getStringExtra("ContentType"));
        // Clicks go through the list, so positions include the headers: data row 1 is an ad with a
        // web link, and data row 7 leads to the notices.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals("https://www.example.com/ad", nextStarted().getDataString());
        list.performItemClick(null, list.getHeaderViewsCount() + 7, 0);
        assertEquals(NoticeView.class.getName(), nextStarted().getComponent().getClassName());

        // The second sub-tab orders by likes.
        ((View) list).findViewById(R.id.btn_tab_02).performClick();
        // Waits on a subject so that the old page-zero rows are not taken for the new order.
        waitFor(() -> "몽크 이야기 14".equals(row(contentList(main), 0).left_cont_info.getSubject()));
        // Looked up again rather than reused, since the visible list is found afresh on each call.
        list = contentList(main);
        assertEquals("몽크 이야기 3", row(list, 0).right_cont_info.getSubject());

        // Scrolling to the end loads the second page and hides the top menu.
        final ListView shown = list;
        // Selecting the last item is what starts loading the next page.
        shown.setSelection(shown.getAdapter().getCount() - 1);
        waitFor(() -> subjects(shown).contains("몽크 이야기 6"));
        // A pair joined by a bar shows that second-page rows arrive paired too.
        assertTrue(subjects(shown).contains("몽크 이야기 15|몽크 이야기 2"));
        assertTrue(topMargin(main) < 0);

        // Pull-to-refresh reloads page 0 and brings the top menu back.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.layout_reflash);
        // The refresh listener is a private field, so it is read by reflection and called directly
        // instead of faking a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(0, topMargin(main));
        // Page 0 is back once the second-page subject is gone from the list.
        waitFor(() -> contentList(main).getAdapter().getCount() > 0 && !subjects(contentList(main)).contains("몽크 이야기 6"));

        // The top buttons and the pager stay in step.
        main.findViewById(R.id.btn_menu_02).performClick();
        assertTrue(main.findViewById(R.id.btn_menu_02).isSelected());
        assertFalse(main.findViewById(R.id.btn_menu_01).isSelected());
        main.findViewById(R.id.btn_menu_04).performClick();
        assertTrue(main.findViewById(R.id.btn_menu_04).isSelected());
    }

    /**
     * Joins each content row as ",left" or ",left|right"; rows with no left content, such as ads,
     * are skipped.
     */
    static String subjects(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            info_item_info item = (info_item_info) list.getAdapter().getItem(i);
            if (item.left_cont_info != null)
                all.append(',').append(item.left_cont_info.getSubject())
                        .append(item.right_cont_info == null ? "" : "|" + item.right_cont_info.getSubject());
        }
        return all.toString();
    }

    @Test
    public void likeNeedsLoginThenTogglesOnServerAndRow() throws Exception {
        Main main = launch(Main.class);
        ListView list = waitForList(main);
        // Logged out, the like button starts the settings screen and asks it to show the login
        // dialog.
        rowView(list, 0).findViewById(R.id.btnLikeLeft).performClick();
        Intent login = nextStarted();
        assertEquals(SettingView.class.getName(), login.getComponent().getClassName());
        assertEquals("Y", login.getStringExtra("SHOW_LOGIN_DIALOG"));

        // The login is written straight to preferences; the same list is kept, with a freshly
        // built row view.
        logIn("1", "E", "N");
        final View row = rowView(list, 0);
        row.findViewById(R.id.btnLikeLeft).performClick();
        waitFor(() -> row.findViewById(R.id.btnLikeLeft).isSelected());
        // Example: the item's count of 10 becomes 11, both on the row and in the server's detail
        // for member 1.
        assertEquals("11", ((TextView) row.findViewById(R.id.txtLikeCountLeft)).getText().toString());
        assertEquals("11", post(CommonGlobal.CONT_INFO_DETAIL, "info_id", "24", "member_id", "1")
                .getAsJsonArray("cont_info").get(0).getAsJsonObject().get("like_cnt").getAsString());
    }

    @Test
    public void gifShowsOnlyInTheRowStillBoundToIt() throws Exception {
        Main main = launch(Main.class);
        ListView list = waitForList(main);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The row is reused for another item before its GIF arrives.
        View reused = rows.getView(rowOf(list, "7"), null, list);
        // The view made for item 7 is rebound to row 0 at once, before item 7's GIF has arrived.
        rows.getView(0, reused, list);
        // A second view still bound to item 7 must show the GIF, while the rebound view must keep
        // it hidden.
        final View kept = rows.getView(rowOf(list, "7"), null, list);
        waitFor(() -> kept.findViewById(R.id.ivLeftGif).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reused.findViewById(R.id.ivLeftGif).getVisibility());
    }

    @Test
    public void shareCopiesUrlAndHandsLinkToKakaoTalk() throws Exception {
        // The one-tap share buttons show in the card style.
        CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[0][0] = 1;
        try {
            Main main = launch(Main.class);
            ListView list = waitForList(main);
            final View row = rowView(list, 0);
            row.findViewById(R.id.btURL).performClick();
            ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // The URL button copies the content's link and raises the share count on the row at
            // once.
            assertEquals("http://url.example/c24", clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(main.getString(R.string.copy_url), lastToast());
            assertEquals("1", ((TextView) row.findViewById(R.id.txtInstagramShareCount)).getText().toString());
            final ContentsMain tab = (ContentsMain) main.getSupportFragmentManager().getFragments().get(0);
            // Each share waits for the tab's request to finish before the next one starts.
            waitFor(() -> !tab.isNetwork);

            // The share dialog's URL row does the same.
            row.findViewById(R.id.btnShareInstagram).performClick();
            waitFor(() -> !tab.isNetwork);
            // The URL row of the newest dialog copies the link again, which makes the row's count
            // 2.
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_url).performClick();
            assertEquals("2", ((TextView) row.findViewById(R.id.txtInstagramShareCount)).getText().toString());
            waitFor(() -> !tab.isNetwork);

            // Installing a package named com.kakao.talk lets the app see KakaoTalk, and the link
            // intent is then aimed at that package.
            PackageInfo talk = new PackageInfo();
            talk.packageName = "com.kakao.talk";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(talk);
            waitFor(() -> true);
            row.findViewById(R.id.btKakaoTalk).performClick();
            Intent link = nextStarted();
            assertEquals("com.kakao.talk", link.getPackage());
            assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).contains("http://url.example/c24"));
            // Three shares in all reach the server: two URL copies and the KakaoTalk link.
            waitFor(() -> "3".equals(post(CommonGlobal.CONT_INFO_DETAIL, "info_id", "24")
                    .getAsJsonArray("cont_info").get(0).getAsJsonObject().get("share_cnt").getAsString()));

            // A video item has no image to share; its link is shared all the same.
            rowView(list, rowOf(list, "7")).findViewById(R.id.btURL).performClick();
            assertEquals("http://url.example/c7", clip.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            // The style table is static, so it is put back here, so that other tests run with the
            // default style.
            CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[0][0] = 0;
        }
    }
}
