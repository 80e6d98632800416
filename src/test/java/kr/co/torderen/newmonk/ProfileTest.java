/*
 * Exercises ProfileEdit. It covers the nickname and password validation toasts, a photo chosen
 * from the album or camera through a crop step, saving, deleting the photo, and a Kakao member's
 * profile. Results are confirmed by posting SELECT_MEMBER and LOGIN to the server and by
 * downloading the uploaded file. answer replays each pending start-for-result with RESULT_OK, so
 * the test can walk picker, crop and result in order without real activities. edit fills the three
 * fields and presses save with a null view.
 */
package kr.co.torderen.newmonk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.view.ProfileEdit;
import kr.co.torderen.newmonk.view.SettingView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    static void edit(ProfileEdit screen, String nick, String pass, String pass2) {
        ((TextView) screen.findViewById(R.id.text_nick)).setText(nick);
        ((TextView) screen.findViewById(R.id.txtPassword)).setText(pass);
        ((TextView) screen.findViewById(R.id.txtNewPassword)).setText(pass2);
        screen.clickEdit(null);
    }

    /**
     * Answers the activity's pending request for a result, as the picker or crop screen would,
     * and returns the request the answer leads to, if any.
     */
    static Intent answer(Activity screen, Intent data) {
        // getNext consumes the pending request, while peek leaves the follow-up request in place
        // for the next answer call; null means the answer led to none.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
        ShadowActivity.IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /** Native graphics, as the start command draws: the crop's decode reads the file's descriptor. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsNicknamePasswordAndPhoto() throws Exception {
        logIn("1", "E", "N");
        final ProfileEdit screen = launch(ProfileEdit.class);
        waitFor(() -> "테스터".equals(((TextView) screen.findViewById(R.id.text_nick)).getText().toString()));
        assertEquals("test@example.com", ((TextView) screen.findViewById(R.id.text_id)).getText().toString());

        // Mismatched new passwords "abcd" and "abce" give the mismatch toast.
        edit(screen, "새닉", "abcd", "abce");
        assertEquals(screen.getString(R.string.miss_match_password), lastToast());
        // Three characters is rejected as too short, while four ("abcd") is accepted below.
        edit(screen, "새닉", "abc", "abc");
        assertEquals(screen.getString(R.string.to_short_password), lastToast());
        // A nickname made only of spaces is refused even when both passwords are empty.
        edit(screen, "  ", "", "");
        assertEquals(screen.getString(R.string.space_not_use_to_id), lastToast());

        // Album, then the crop step, which writes the picture where it was told to; the second
        // pick is the one kept.
        byte[] photo = null;
        // Different sizes give different PNG bytes, so the later download shows which pick was
        // uploaded.
        for (int size : new int[] {40, 50}) {
            screen.selectProfile(null);
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_album).performClick();
            Intent crop = answer(screen, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            // The crop request names its output file in EXTRA_OUTPUT, and the test writes the
            // picture there itself.
            File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            // The output directory may not exist yet, so it is created before writing.
            out.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
            photo = Files.readAllBytes(out.toPath());
            answer(screen, new Intent().setData(Uri.fromFile(out)));
        }

        // Saving with a valid four-character password finishes the screen.
        edit(screen, "새닉", "abcd", "abcd");
        waitFor(() -> screen.isFinishing());

        JsonObject member = post(CommonGlobal.SELECT_MEMBER, "member_id", "1");
        assertEquals("새닉", member.get("nick_name").getAsString());
        // Downloads the uploaded file from HOST plus profile_path and compares it byte for byte
        // with the last crop output.
        try (InputStream in = new URL(CommonGlobal.HOST + member.get("profile_path").getAsString()).openStream()) {
            assertArrayEquals(photo, readAll(in));
        }
        // Logging in with the new password returns ret_code "S", showing that the password change
        // was stored.
        assertEquals("S", post(CommonGlobal.LOGIN, "userid", "test@example.com", "passwd", "abcd").get("ret_code").getAsString());

        final ProfileEdit again = launch(ProfileEdit.class);
        waitFor(() -> "새닉".equals(((TextView) again.findViewById(R.id.text_nick)).getText().toString()));
        // The screen shows the photo it loaded from the server.
        final String url = CommonGlobal.HOST + member.get("profile_path").getAsString();
        final ImageView shown = (ImageView) again.findViewById(R.id.img_profile);
        waitFor(() -> {
            // Passes only when the image loader's memory cache holds a bitmap for the URL and the
            // ImageView shows that same bitmap instance.
            List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            return !loaded.isEmpty() && shown.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) shown.getDrawable()).getBitmap() == loaded.get(0);
        });
    }

    @Test
    public void cameraPhotoIsSavedAndDeleteRemovesIt() throws Exception {
        logIn("1", "E", "N");
        final ProfileEdit screen = launch(ProfileEdit.class);
        waitFor(() -> !screen.isNetwork);
        screen.selectProfile(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_camera).performClick();
        // The camera returns no data, and the crop request it leads to carries a content-scheme
        // URI.
        Intent crop = answer(screen, null);
        assertEquals("content", crop.getData().getScheme());
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        // This crop screen returns no data: the picture is in the output file alone.
        answer(screen, new Intent());
        // Saving with an unchanged nickname and empty passwords is accepted and uploads the photo
        // under /upload/profile/.
        edit(screen, "테스터", "", "");
        waitFor(() -> screen.isFinishing());
        assertTrue(post(CommonGlobal.SELECT_MEMBER, "member_id", "1").get("profile_path").getAsString().startsWith("/upload/profile/"));

        final ProfileEdit again = launch(ProfileEdit.class);
        waitFor(() -> !again.isNetwork);
        again.selectProfile(null);
        // Choosing delete and then saving leaves profile_path empty on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete).performClick();
        edit(again, "테스터", "", "");
        waitFor(() -> again.isFinishing());
        assertEquals("", post(CommonGlobal.SELECT_MEMBER, "member_id", "1").get("profile_path").getAsString());
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops as soon as read returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void kakaoMemberSendsKakaoPhotoFirstAndHasNoPasswordRows() throws Exception {
        // The name and image URL in this property reappear below as the nickname and profile_path.
        // The finally block clears it so later tests do not see it.
        System.setProperty("kakao.account", "778|카톡이|http://img.example/k778.png");
        try {
            final SettingView setting = launch(SettingView.class);
            AccountTest.kakaoLogin(setting);
            waitFor(() -> !pref(CommonGlobal.MEMBER_ID).isEmpty() && !setting.isNetwork);

            // Opening the profile editor makes a request first; once it settles, the server's
            // profile_path is the Kakao image URL.
            setting.callProfileEdit(null);
            waitFor(() -> !setting.isNetwork);
            Intent open = nextStarted();
            assertEquals(ProfileEdit.class.getName(), open.getComponent().getClassName());
            assertEquals("http://img.example/k778.png",
                    post(CommonGlobal.SELECT_MEMBER, "member_id", pref(CommonGlobal.MEMBER_ID)).get("profile_path").getAsString());

            final ProfileEdit screen = launch(ProfileEdit.class, open);
            waitFor(() -> "카톡이".equals(((TextView) screen.findViewById(R.id.text_nick)).getText().toString()));
            // A Kakao member's screen hides the password field.
            assertFalse(screen.findViewById(R.id.txtPassword).isShown());
        } finally {
            System.clearProperty("kakao.account");
        }
    }
}
