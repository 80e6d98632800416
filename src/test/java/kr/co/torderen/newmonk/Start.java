/*
 * Runs the app's launch path end to end and reports on it instead of asserting. The intent Intro
 * starts is launched in turn and cast to Main, so the run fails if Intro opens any other screen.
 * The list rows are read straight from the adapter, past its header views, before the window is
 * drawn.
 */
package kr.co.torderen.newmonk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import kr.co.torderen.newmonk.model.info_item_info;
import kr.co.torderen.newmonk.view.Main;

/**
 * The start command (see README): Robolectric plays Android. It launches Intro against the
 * server replacement, follows it to the screen it opens, waits for the first tab's list, prints
 * what the screen shows and saves a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        final Intro intro = launch(Intro.class, getIntent());
        waitFor(() -> intro.isFinishing());
        Intent next = nextStarted();
        System.out.println("Intro opened " + next.getComponent().getShortClassName());
        // The started class is loaded by name and given the same intent, so the screen receives
        // the extras Intro passed; the cast throws ClassCastException if it is not Main.
        final Main main = (Main) launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        ListView list = waitForList(main);
        System.out.println("Main: tab 1 selected = " + main.findViewById(R.id.btn_menu_01).isSelected()
                + ", " + (list.getAdapter().getCount() - list.getHeaderViewsCount()) + " rows");
        // Header views take the first adapter positions, so the rows start at getHeaderViewsCount.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            info_item_info row = (info_item_info) list.getAdapter().getItem(i);
            // Type 1 rows are ads and print their ad URL; other rows hold a left content and maybe
            // a right one, null when the row is half filled.
            System.out.println("  " + (row.type == 1 ? "[ad " + row.ad_inf.getADurl() + "]"
                    : row.left_cont_info.getSubject() + (row.right_cont_info == null ? "" : " | " + row.right_cont_info.getSubject())));
        }
        View root = main.getWindow().getDecorView();
        // The NATIVE graphics mode on the class lets draw produce real pixels. The bitmap takes
        // the decor view's laid-out size, and createBitmap throws if either side is zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must already exist, since FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
    }

    private Intent getIntent() {
        return new Intent(Intent.ACTION_MAIN).setClassName("kr.co.torderen.newmonk", Intro.class.getName());
    }
}
