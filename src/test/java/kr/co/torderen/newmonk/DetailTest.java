/*
 * Drives the content detail screen through Robolectric against the test server. The first test
 * runs as a logged-in member. It opens the detail from row 0 of Main's list, toggles like and
 * favorite, adds two comments and deletes one. It then checks the result in three places: the
 * screen, a direct CONT_INFO_DETAIL post and the original list row. The second test opens the
 * detail by intent while logged out and logs in through the dialog the like button raises. After
 * each action, the wait covers both the visible change and isNetwork turning false, so the next
 * click never overlaps a pending request.
 */
package kr.co.torderen.newmonk;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.torderen.newmonk.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailTest extends AppTest {

    /**
     * Casts the found view to TextView, so root may be a whole decor view or a single list row; an
     * id that is not a TextView throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the child rows actually drawn in the comment container, which is separate from the
     * text_comt_count label that the test checks on its own.
     */
    static int comments(DetailView detail) {
        return ((LinearLayout) detail.findViewById(R.id.layout_comment_list)).getChildCount();
    }

    /**
     * The expected value is the total row count after the send, not the number added. For example,
     * it is 3 for the first new comment on a detail that loaded with 2.
     */
    static void comment(final DetailView detail, String text, final int expected) throws Exception {
        ((TextView) detail.findViewById(R.id.edit_comment)).setText(text);
        detail.findViewById(R.id.btn_comment_send).performClick();
        waitFor(() -> comments(detail) == expected && !detail.isNetwork);
    }

    @Test
    public void likeFavoriteAndCommentsReachServerAndList() throws Exception {
        // Member "1" with types "E" and "N" are the same three values the login dialog stores in
        // the second test.
        logIn("1", "E", "N");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        ListView list = waitForList(controller.get());
        View row = ContentsTest.rowView(list, 0);
        row.findViewById(R.id.layoutItemContLeft).performClick();
        // Main is paused and stopped before the detail runs, so the restart().resume() at the end
        // walks Main through its return to the foreground.
        controller.pause().stop();

        final DetailView detail = launch(DetailView.class, nextStarted());
        // Waits for the two comments the detail starts with before anything is clicked.
        waitFor(() -> comments(detail) == 2 && !detail.isNetwork);
        assertEquals("몽크 이야기 24", text(detail.getWindow().getDecorView(), R.id.text_subject));
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.text_comt_count));

        detail.findViewById(R.id.btn_like).performClick();
        waitFor(() -> detail.findViewById(R.id.btn_like).isSelected() && !detail.isNetwork);
        assertEquals("11", text(detail.getWindow().getDecorView(), R.id.text_like_count));
        detail.findViewById(R.id.btn_favo).performClick();
        waitFor(() -> detail.findViewById(R.id.btn_favo).isSelected() && !detail.isNetwork);

        // The comment box is still empty here, so the toast is checked at once, with no wait.
        detail.findViewById(R.id.btn_comment_send).performClick();
        assertEquals(detail.getString(R.string.notice_input_comment), lastToast());
        comment(detail, "첫 댓글", 3);
        comment(detail, "둘째 댓글", 4);
        assertEquals("4", text(detail.getWindow().getDecorView(), R.id.text_comt_count));
        // The newest comment is first; only the writer's rows offer delete.
        View newest = ((LinearLayout) detail.findViewById(R.id.layout_comment_list)).getChildAt(0);
        assertEquals("둘째 댓글", text(newest, R.id.text_comment));
        newest.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> comments(detail) == 3 && !detail.isNetwork);
        assertEquals("3", text(detail.getWindow().getDecorView(), R.id.text_comt_count));

        // Reads the stored content straight from the server. Three comments means 2 at load, plus
        // 2 added, minus 1 deleted.
        JsonObject cont = post(CommonGlobal.CONT_INFO_DETAIL, "info_id", "24", "member_id", "1")
                .getAsJsonArray("cont_info").get(0).getAsJsonObject();
        assertEquals("11", cont.get("like_cnt").getAsString());
        assertEquals("1", cont.get("favo_stat").getAsString());
        assertEquals("3", cont.get("comt_cnt").getAsString());

        // Back on the list, the row shows the detail's counts.
        detail.finish();
        // The row checked below is the same View object captured before the detail opened, so the
        // counts must be written into that row.
        controller.restart().resume();
        assertTrue(row.findViewById(R.id.btnLikeLeft).isSelected());
        assertEquals("11", text(row, R.id.txtLikeCountLeft));
        assertEquals("3", text(row, R.id.txtComtCountLeft));
    }

    @Test
    public void loggedOutLikeOpensLoginDialogWhoseReplyLogsIn() throws Exception {
        // Uses the same ContentType and InfoId extra keys that the favorites grid puts on the
        // intent it starts.
        Intent intent = new Intent().putExtra("ContentType", "0").putExtra("InfoId", "23");
        // setClass is needed because the intent was built without a component.
        final DetailView detail = launch(DetailView.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), DetailView.class));
        waitFor(() -> "몽크 이야기 23".equals(text(detail.getWindow().getDecorView(), R.id.text_subject)) && !detail.isNetwork);

        detail.findViewById(R.id.btn_like).performClick();
        // Checked without waiting: a like while logged out shows login_dialog immediately and
        // sends nothing first.
        assertTrue(detail.login_dialog.isShowing());
        detail.login_dialog.edit_id.setText("test@example.com");
        detail.login_dialog.edit_pass.setText("1234");
        detail.login_dialog.findViewById(R.id.btn_login).performClick();
        // Logging in from the dialog stores member id "1", and the next lines show it also stores
        // login type "E" and kakao type "N".
        waitFor(() -> "1".equals(pref(CommonGlobal.MEMBER_ID)) && !detail.isNetwork);
        assertEquals("E", pref(CommonGlobal.LOGIN_TYPE));
        assertEquals("N", pref(CommonGlobal.KAKAO_TYPE));
        assertTrue(!detail.login_dialog.isShowing());
    }
}
