package kr.co.torderen.newmonk;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.dialog.LoginDialog;
import kr.co.torderen.newmonk.view.Main;
import kr.co.torderen.newmonk.view.NoticeView;
import kr.co.torderen.newmonk.view.RePassView;
import kr.co.torderen.newmonk.view.SettingView;
import kr.co.torderen.newmonk.view.SignUpView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Fills both fields and presses the login button, so each call is one complete login attempt.
     */
    static void type(LoginDialog dialog, String id, String pass) {
        dialog.edit_id.setText(id);
        dialog.edit_pass.setText(pass);
        dialog.findViewById(R.id.btn_login).performClick();
    }

    static void fill(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static Intent settingIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SettingView.class);
    }

    @Test
    public void loginDialogChecksInputAndLogsIn() throws Exception {
        final SettingView setting = launch(SettingView.class);
        setting.findViewById(R.id.layout_login).performClick();
        LoginDialog dialog = setting.login_dialog;
        // The checks run in order: an empty field is caught first, then an id that is not an
        // email, and only valid input reaches the server.
        type(dialog, "", "1234");
        assertEquals(setting.getString(R.string.notice_input_null), lastToast());
        type(dialog, "test", "1234");
        assertEquals(setting.getString(R.string.notice_input_email), lastToast());
        // A wrong password keeps the dialog open and toasts the server's own message, which the
        // test fetches with the same post to compare.
        type(dialog, "test@example.com", "9999");
        waitFor(() -> !setting.isNetwork);
        assertTrue(dialog.isShowing());
        assertEquals(post(CommonGlobal.LOGIN, "userid", "test@example.com", "passwd", "9999").get("ret_msg").getAsString(), lastToast());

        type(dialog, "test@example.com", "1234");
        waitFor(() -> !setting.isNetwork);
        assertFalse(dialog.isShowing());
        // A good login stores member 1 with login type E and Kakao flag N, the seed account's
        // values.
        assertEquals("1", pref(CommonGlobal.MEMBER_ID));
        assertEquals("E", pref(CommonGlobal.LOGIN_TYPE));
        assertEquals("N", pref(CommonGlobal.KAKAO_TYPE));
        assertTrue(setting.findViewById(R.id.layout_logout).isShown());

        // Opened from Main's login button, the screen closes after the reply.
        final SettingView auto = launch(SettingView.class, settingIntent().putExtra("SHOW_LOGIN_DIALOG", "Y"));
        // The dialog is already open at launch because of the SHOW_LOGIN_DIALOG extra, so no row
        // click is needed.
        type(auto.login_dialog, "test@example.com", "1234");
        waitFor(() -> auto.isFinishing());
    }

    @Test
    public void kakaoLoginUsesThePhoneAccount() throws Exception {
        final SettingView setting = launch(SettingView.class);
        try {
            // With the kakao.account property cleared, the test expects the Kakao login to store
            // no member id.
            System.clearProperty("kakao.account");
            kakaoLogin(setting);
            assertEquals("", pref(CommonGlobal.MEMBER_ID));

            // The value is id, nickname and image path joined by bars; the nickname is checked
            // later on the server's member record.
            System.setProperty("kakao.account", "777|카카오친구|http://img.example/k.png");
            kakaoLogin(setting);
            waitFor(() -> !pref(CommonGlobal.MEMBER_ID).isEmpty() && !setting.isNetwork);
            assertEquals("Y", pref(CommonGlobal.KAKAO_TYPE));
            JsonObject member = post(CommonGlobal.SELECT_MEMBER, "member_id", pref(CommonGlobal.MEMBER_ID));
            assertEquals("카카오친구", member.get("nick_name").getAsString());
        } finally {
            System.clearProperty("kakao.account");
        }
    }

    /**
     * Opens the login dialog, taps the Kakao button and picks the first entry of the chooser that
     * follows; waitFor with a constant true just idles the looper once.
     */
    static void kakaoLogin(SettingView setting) throws Exception {
        setting.findViewById(R.id.layout_login).performClick();
        setting.login_dialog.findViewById(R.id.llKakaoLoginButton).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);
        waitFor(() -> true);
    }

    @Test
    public void signUpChecksInputAndHandlesTakenId() throws Exception {
        final SignUpView signUp = launch(SignUpView.class);
        // Each bad row pairs by index with a notice: an empty nickname, passwords that differ, a
        // short password, and an id without @. The third row also has a malformed email yet
        // expects the length notice, so length is checked before the email format.
        String[][] bad = { { "", "a@b.kr", "1234", "1234" }, { "새회원", "new@example.com", "1234", "4321" },
                { "새회원", "a@b", "12", "12" }, { "새회원", "newexample.com", "1234", "1234" } };
        int[] notice = { R.string.notice_input_null, R.string.notice_pass_not_math, R.string.notice_input_min_size,
                R.string.notice_input_email };
        for (int i = 0; i < bad.length; i++) {
            fillSignUp(signUp, bad[i]);
            assertEquals(signUp.getString(notice[i]), lastToast());
        }
        // Valid input creates member 2, the next id after the seed member, and closes the screen.
        fillSignUp(signUp, new String[] { "새회원", "new@example.com", "abcd", "abcd" });
        waitFor(() -> signUp.isFinishing());
        assertEquals(signUp.getString(R.string.notice_sign_up_success), lastToast());
        assertEquals("2", pref(CommonGlobal.MEMBER_ID));

        // A taken id asks first; OK joins again with the new password.
        final SignUpView again = launch(SignUpView.class);
        fillSignUp(again, new String[] { "다시", "test@example.com", "5678", "5678" });
        // Waits both for the confirm dialog and for the request to end before pressing OK.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !again.isNetwork);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> again.isFinishing());
        // Logging in with 5678 shows that the rejoin replaced the old password.
        assertEquals("S", post(CommonGlobal.LOGIN, "userid", "test@example.com", "passwd", "5678").get("ret_code").getAsString());
    }

    static void fillSignUp(SignUpView screen, String[] values) {
        fill(screen, R.id.edit_nick, values[0]);
        fill(screen, R.id.edit_id, values[1]);
        fill(screen, R.id.edit_pass, values[2]);
        fill(screen, R.id.edit_repass, values[3]);
        screen.callSignUp(null);
    }

    @Test
    public void passwordResetGivesANewPassword() throws Exception {
        final RePassView rePass = launch(RePassView.class);
        // With both fields empty, the empty-input notice shows and no request is sent.
        rePass.callRePass(null);
        assertEquals(rePass.getString(R.string.notice_input_null), lastToast());
        fill(rePass, R.id.edit_id, "test@example.com");
        // A name that does not match the account is refused, so the screen stays open.
        fill(rePass, R.id.edit_name, "남");
        rePass.callRePass(null);
        waitFor(() -> !rePass.isNetwork);
        assertFalse(rePass.isFinishing());

        fill(rePass, R.id.edit_name, "테스터");
        rePass.callRePass(null);
        waitFor(() -> rePass.isFinishing());
        String message = lastToast();
        // Takes the first eight letters or digits in a row from the toast as the new password;
        // (?s) lets .* cross line breaks in the message.
        String newPassword = message.replaceAll("(?s).*?([A-Za-z0-9]{8}).*", "$1");
        assertEquals("S", post(CommonGlobal.LOGIN, "userid", "test@example.com", "passwd", newPassword).get("ret_code").getAsString());
        // The old password 1234 must now fail.
        assertEquals("F", post(CommonGlobal.LOGIN, "userid", "test@example.com", "passwd", "1234").get("ret_code").getAsString());
    }

    @Test
    public void settingsRowsFollowLoginPushVersionAndLogout() throws Exception {
        // The stub's store version is set before launch, so the screen shows 1.0.0 against 1.3.0.
        server.settings.put("store_version", "1.3.0");
        // Logged in before launch, the screen shows the profile row instead of the login row.
        logIn("1", "E", "N");
        final SettingView setting = launch(SettingView.class);
        assertTrue(setting.findViewById(R.id.layout_profile).isShown());
        assertFalse(setting.findViewById(R.id.layout_login).isShown());
        waitFor(() -> ((TextView) setting.findViewById(R.id.text_verstion)).getText().toString().equals("현재: 1.0.0 | 최신: 1.3.0"));

        // The first tap turns the push flag to N and the second turns it back to Y.
        setting.findViewById(R.id.btn_push).performClick();
        assertEquals("N", pref(CommonGlobal.PUSH_YN));
        setting.findViewById(R.id.btn_push).performClick();
        assertEquals("Y", pref(CommonGlobal.PUSH_YN));

        // Logout clears the member id, shows its toast and starts Main; the next two calls open
        // the store page and the notice screen, each read back as the next started intent.
        setting.callLogout(null);
        assertEquals("", pref(CommonGlobal.MEMBER_ID));
        assertEquals(setting.getString(R.string.notice_setting_logout), lastToast());
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        setting.callUpdate(null);
        assertEquals("market://details?id=kr.co.torderen.newmonk", nextStarted().getDataString());
        setting.callNoticeView(null);
        assertEquals(NoticeView.class.getName(), nextStarted().getComponent().getClassName());

        // Without the store page the latest version is unknown.
        server.stop();
        // Launched after the server stops and after the logout above, so the login row shows and
        // the version text ends in the unknown marker.
        final SettingView offline = launch(SettingView.class);
        assertTrue(offline.findViewById(R.id.layout_login).isShown());
        assertFalse(offline.findViewById(R.id.layout_logout).isShown());
        waitFor(() -> ((TextView) offline.findViewById(R.id.text_verstion)).getText().toString().endsWith("알수없음"));
    }
}
