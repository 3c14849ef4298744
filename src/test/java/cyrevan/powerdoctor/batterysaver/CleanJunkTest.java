/*
 * Robolectric tests for CleanJunkActivity. They write zero-filled files of known sizes into the
 * app cache and external storage, then drive the screen and check its rows, its sizes and which
 * files remain. The scan's AsyncTask work goes to a PausedExecutorService installed in setUp.
 * Nothing runs until a test calls runAll, and the main looper is idled afterwards to deliver the
 * results. scan and cleanGroup wrap these steps, and SizeFormatter's units are also checked
 * directly.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import cyrevan.powerdoctor.batterysaver.activity.CleanJunkActivity;
import cyrevan.powerdoctor.batterysaver.cleaner.SizeFormatter;

/**
 * The clean-up screen over junk files made on Robolectric's external storage and cache: the scan,
 * cleaning one group through its dialog, and cleaning all.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanJunkTest {
    /**
     * Holds background tasks until runAll, so each test decides when the scan finishes.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Set by makeJunk so tests can check afterwards which files were deleted.
     */
    private File cached, tmp, log, apk;

    @Before
    public void setUp() {
        // Must run before any activity is built, so the scan's task lands on this executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Creates the parent folders and a file of exactly this many zero bytes, so the expected sizes
     * below follow from these counts alone.
     */
    private File junk(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Expected groups: the 2048-byte cache file, tmp 100 plus log 412 making 512 bytes, and the
     * 1536-byte apk. photo.jpg must survive every clean.
     */
    private void makeJunk() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        cached = junk(RuntimeEnvironment.getApplication().getCacheDir(), "thumbs.bin", 2048);
        tmp = junk(new File(external, "Download"), "part.tmp", 100);
        log = junk(external, "crash.log", 412);
        apk = junk(new File(external, "Download"), "game.apk", 1536);
        junk(external, "photo.jpg", 5000);
    }

    /** Starts the screen and lets the scan run to its end. */
    private CleanJunkActivity scan() {
        CleanJunkActivity activity = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        // Order matters: runAll finishes the background work, then idle delivers the results it
        // posted to the main thread.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ViewGroup rows(CleanJunkActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.ll_junk_groups);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the group's row and confirms its dialog, which lists the group's files. */
    private void cleanGroup(CleanJunkActivity activity, int row, int files) {
        rows(activity).getChildAt(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts the recycler's laid-out children, one per file in the group.
        assertEquals(files, ((ViewGroup) dialog.findViewById(R.id.recycler_view)).getChildCount());
        dialog.findViewById(R.id.btn_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scanListsGroupsWithSizesAndEnablesClean() throws Exception {
        makeJunk();
        CleanJunkActivity activity = scan();

        ViewGroup rows = rows(activity);
        // Three rows, ordered cache, temporary and log, then APK; photo.jpg gives no row.
        assertEquals(3, rows.getChildCount());
        // 2048 / 1024 gives 2.00 KB and 1536 / 1024 gives 1.50 KB, while 100 + 412 = 512 stays in
        // bytes.
        String[][] expected = {{"Cache files", "2.00 KB"}, {"Temporary and log files", "512 B"},
                {"APK files", "1.50 KB"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(rows.getChildAt(i), R.id.tv_group_name));
            assertEquals(expected[i][1], text(rows.getChildAt(i), R.id.tv_group_size));
        }
        assertEquals("Scan complete", text(activity.getWindow().getDecorView(), R.id.tv_scanning));
        // 2048 + 512 + 1536 = 4096 bytes, shown as 4.00 KB.
        assertEquals("4.00 KB", text(activity.getWindow().getDecorView(), R.id.tv_ram_freeable));
        assertTrue(activity.findViewById(R.id.btn_boost).isClickable());
    }

    @Test
    public void turningThePhoneWhileScanningScansAgain() throws Exception {
        // A single 1500-byte log file, so after the restart one temporary and log row of 1500 /
        // 1024 = 1.46 KB is expected.
        junk(Environment.getExternalStorageDirectory(), "turned.log", 1500);
        ActivityController<CleanJunkActivity> controller = Robolectric.buildActivity(CleanJunkActivity.class).setup();

        // recreate rebuilds the activity as a rotation does while the first scan's task is still
        // queued, so the new activity starts its own scan.
        CleanJunkActivity activity = controller.recreate().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        // The restored fragment's empty list stays underneath; the new scan's list is drawn on top.
        ViewGroup detail = (ViewGroup) activity.findViewById(R.id.layout_detail);
        // The last child of layout_detail is the one added most recently.
        ViewGroup rows = (ViewGroup) detail.getChildAt(detail.getChildCount() - 1).findViewById(R.id.ll_junk_groups);
        assertEquals(1, rows.getChildCount());
        assertEquals("Temporary and log files", text(rows.getChildAt(0), R.id.tv_group_name));
        assertEquals("1.46 KB", text(rows.getChildAt(0), R.id.tv_group_size));
        assertEquals("Scan complete", text(activity.getWindow().getDecorView(), R.id.tv_scanning));
    }

    @Test
    public void cleaningOneGroupDeletesJustItsFiles() throws Exception {
        makeJunk();
        CleanJunkActivity activity = scan();

        // Row 1 is the temporary and log group, whose dialog lists its two files.
        cleanGroup(activity, 1, 2);

        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertTrue(cached.exists());
        assertTrue(apk.exists());
        assertEquals(2, rows(activity).getChildCount());
        // 4096 - 512 = 3584 bytes, shown as 3.50 KB.
        assertEquals("3.50 KB", text(activity.getWindow().getDecorView(), R.id.tv_ram_freeable));
    }

    @Test
    public void cleaningAllDeletesTheRestAndReportsFreedSize() throws Exception {
        makeJunk();
        CleanJunkActivity activity = scan();
        // Cleaning the APK row first leaves cache 2048 + temporary and log 512 = 2560 bytes for
        // clean all. That gives the 2.50 KB freed below, so the figure counts only what this press
        // removed.
        cleanGroup(activity, 2, 1);

        activity.findViewById(R.id.btn_boost).performClick();

        assertFalse(cached.exists());
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "photo.jpg").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_boost).getVisibility());
        assertEquals("2.50 KB freed",
                text(activity.getWindow().getDecorView(), R.id.tv_boost_complete_info));
    }

    @Test
    public void emptyStorageShowsNothingToFree() {
        // makeJunk is not called, so the scan finds no files, builds no rows and totals 0 B.
        CleanJunkActivity activity = scan();

        assertEquals(0, rows(activity).getChildCount());
        assertEquals("0 B", text(activity.getWindow().getDecorView(), R.id.tv_ram_freeable));
    }

    @Test
    public void storageLineShowsUsedOverTotalInGbAndMb() {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // With the shadow's 4096-byte blocks, a total of 3,000,000 blocks is 12,288,000,000 bytes,
        // or 11.44 GB. The 2,000,000 used blocks come to 7.63 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3000000, 1000000, 1000000);
        CleanJunkActivity activity = scan();
        View root = activity.getWindow().getDecorView();
        assertEquals("7.63GB/11.44GB used", text(root, R.id.tv_ram_current) + text(root, R.id.tv_ram_total)
                + " " + text(root, R.id.tv_ram_unit));

        // 2000 blocks are 7.81 MB, shown as 7MB, and 1537 used blocks are 6.00 MB, shown as 6MB.
        // Below a gigabyte, whole megabytes are shown with no fraction and no "used" suffix.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 463, 463);
        // Called directly so the new stats are read without rebuilding the activity.
        activity.updateStorageInfo();
        assertEquals("6MB/7MB", text(root, R.id.tv_ram_current) + text(root, R.id.tv_ram_total));
    }

    @Test
    public void sizeFormatterStepsUnits() {
        assertEquals("512 B", SizeFormatter.format(512));
        // Each unit step divides by 1024, so 1536 bytes become 1.50 KB while 512 stays in whole
        // bytes.
        assertEquals("1.50 KB", SizeFormatter.format(1536));
        assertEquals("3.20 MB", SizeFormatter.format(3.2 * 1024 * 1024));
        assertEquals("1.05 GB", SizeFormatter.format(1.05 * 1024 * 1024 * 1024));
    }
}
