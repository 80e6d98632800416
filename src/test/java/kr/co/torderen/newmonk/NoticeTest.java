/*
 * Tests NoticeView, opened through SettingView.callNoticeView. It covers a first page of 20 rows,
 * a second page fetched when selection reaches the last row, and expanding a row with its status
 * icon. It also covers back navigation, which starts SettingView, and a start with an InfoId extra
 * that opens that notice's row. waitForNotices waits for the adapter count and for isNetwork to go
 * false.
 */
package kr.co.torderen.newmonk;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.torderen.newmonk.model.notice_info;
import kr.co.torderen.newmonk.view.NoticeView;
import kr.co.torderen.newmonk.view.SettingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoticeTest extends AppTest {

    /**
     * Waits until the list has exactly count rows and no request is pending; it keeps waiting if
     * the count overshoots.
     */
    static ListView waitForNotices(final NoticeView screen, final int count) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.grid_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && !screen.isNetwork);
        return list;
    }

    @Test
    public void listsNewestFirstOpensClosesAndStartsOnPushedNotice() throws Exception {
        SettingView setting = launch(SettingView.class);
        // Passes a null view to the click handler, which then starts NoticeView.
        setting.callNoticeView(null);
        NoticeView screen = launch(NoticeView.class, nextStarted());
        ListView list = waitForNotices(screen, 20);
        assertEquals("3", ((notice_info) list.getAdapter().getItem(0)).getNotice_id());
        assertEquals("1", ((notice_info) list.getAdapter().getItem(2)).getNotice_id());
        // Scrolling to the end brings the second page.
        list.setSelection(19);
        waitForNotices(screen, 22);
        assertEquals("4", ((notice_info) list.getAdapter().getItem(21)).getNotice_id());

        // A fresh row is built with no convertView. The icon clicks toggle both its content
        // visibility and the item's isOpen flag.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_stat_icon).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_content).getVisibility());
        assertTrue(((notice_info) list.getAdapter().getItem(0)).getIsOpen());
        row.findViewById(R.id.img_stat_icon).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.layout_content).getVisibility());

        // Back both finishes the screen and explicitly starts SettingView.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Intent back = nextStarted();
        assertEquals(SettingView.class.getName(), back.getComponent().getClassName());

        // Starting with InfoId "2" expands the row at index 1 while row 0 stays collapsed.
        NoticeView pushed = launch(NoticeView.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeView.class).putExtra("InfoId", "2"));
        list = waitForNotices(pushed, 20);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.layout_content).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.layout_content).getVisibility());
    }
}
