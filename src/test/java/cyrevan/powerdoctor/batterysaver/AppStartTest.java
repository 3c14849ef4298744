/*
 * A Robolectric test that resolves the launcher intent and builds the splash from it. It then
 * advances the main looper's clock two seconds so the splash's delayed work runs, and builds the
 * main screen from the intent the splash started. NATIVE graphics mode renders for real, so
 * drawing the decor view into a bitmap gives a usable picture. The shows helper walks the view
 * tree looking for a visible text.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: the splash runs its fades and hands over to the main
 * screen, whose picture is saved to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherReachesMainScreenWithDrawer() throws Exception {
        // The package name must match the application id, or getLaunchIntentForPackage finds no
        // launcher activity and launch is null.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cyrevan.powerdoctor.batterysaver");
        assertEquals(ActivitySplish.class.getName(), launch.getComponent().getClassName());
        ActivitySplish splash = Robolectric.buildActivity(ActivitySplish.class, launch).setup().get();
        // idleFor moves the paused looper's clock and runs every message due within two seconds;
        // the assertions below need the handover to have run in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityQC.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Robolectric does not start the next activity on its own, so the test builds ActivityQC
        // from the captured intent.
        ActivityQC main = Robolectric.buildActivity(ActivityQC.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, main.getString(R.string.saving_mode)));
        assertTrue(shows(root, main.getString(R.string.other)));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is made first because FileOutputStream does not create missing directories.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // isShown needs the view and all its ancestors to be visible, so text inside a hidden
            // panel does not count.
            return view.isShown() && text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
