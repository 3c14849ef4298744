/*
 * Drives UnplugActivity under Robolectric through its own keypad and buttons, checking the prompt
 * text, the stored UNLOCK_PIN, which layout is visible and when the activity finishes. The MODE
 * extra chooses the flow: 1 asks for a new PIN and its confirmation, 2 asks for the stored PIN
 * before taking a new one, and 0 shows the alert with its countdown and closes on the stored PIN.
 * Time on the main looper is moved on by hand, because the PIN check runs 300 ms after the fourth
 * digit and the countdown ticks in seconds. Each test shares the app's preferences with the
 * activity, so values set before start are the ones it reads.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cyrevan.powerdoctor.batterysaver.activity.UnplugActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/** The unplug alert's PIN flows and settings panel, driven through its own buttons. */
@RunWith(RobolectricTestRunner.class)
public class UnplugTest {

    /**
     * Indexed by digit, so DIGITS[c - '0'] turns the character '7' into btn_7.
     */
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    private UnplugActivity start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnplugActivity.class);
        return Robolectric.buildActivity(UnplugActivity.class, intent.putExtra("MODE", mode)).setup().get();
    }

    /** Taps the four digits, then lets the 300 ms check run. */
    private static void pin(UnplugActivity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        // 400 ms is past the 300 ms delay, so the check has run when pin returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static boolean shown(UnplugActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String prompt(UnplugActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_input_pass)).getText().toString();
    }

    @Test
    public void modeOneStoresNewPinAndOpensPanel() {
        UnplugActivity activity = start(1);
        // A fifth tap before the check runs is ignored, so it neither confirms nor changes the PIN.
        pin(activity, "12345");
        // After the first four digits only the prompt changes; nothing is stored until the
        // confirmation matches.
        assertEquals("Confirm new PIN", prompt(activity));
        assertEquals("", prefs.getValue("UNLOCK_PIN"));
        pin(activity, "1234");
        assertEquals("1234", prefs.getValue("UNLOCK_PIN"));
        assertTrue(shown(activity, R.id.layout_unplug_setting));
        assertFalse(shown(activity, R.id.layout_pass));
    }

    @Test
    public void mismatchKeepsPinUntilTryAgain() {
        UnplugActivity activity = start(1);
        pin(activity, "1234");
        pin(activity, "5678");
        // A confirmation that differs stores nothing and shows Try again.
        assertEquals("", prefs.getValue("UNLOCK_PIN"));
        assertTrue(shown(activity, R.id.btn_try_again));
        activity.findViewById(R.id.btn_try_again).performClick();
        // One entry is enough after Try again, so the first PIN is kept and only the confirmation
        // is asked for again.
        pin(activity, "1234");
        assertEquals("1234", prefs.getValue("UNLOCK_PIN"));
    }

    @Test
    public void modeTwoChecksPinThenTakesNewOne() {
        prefs.setValue("UNLOCK_PIN", "1111");
        UnplugActivity activity = start(2);
        pin(activity, "2222");
        // A wrong old PIN leaves the prompt on Enter PIN; only the stored one moves on to Enter
        // new PIN.
        assertEquals("Enter PIN", prompt(activity));
        pin(activity, "1111");
        assertEquals("Enter new PIN", prompt(activity));
        assertEquals(R.drawable.button_pass,
                shadowOf(activity.findViewById(R.id.view_input_pass_4).getBackground()).getCreatedFromResId());
        pin(activity, "3333");
        pin(activity, "3333");
        assertEquals("3333", prefs.getValue("UNLOCK_PIN"));
        assertTrue(shown(activity, R.id.layout_unplug_setting));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeZeroShakesOnWrongPinAndClosesOnRightOne() {
        prefs.setValue("UNLOCK_PIN", "1234");
        UnplugActivity activity = start(0);
        // Back in mode 0 does not close the alert, as the check after the wrong PIN shows.
        activity.onBackPressed();
        pin(activity, "0000");
        assertFalse(activity.isFinishing());
        pin(activity, "1234");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeZeroClosesWhenCountdownEnds() {
        prefs.setValue("UNLOCK_PIN", "1234");
        UnplugActivity activity = start(0);
        TextView count = activity.findViewById(R.id.tv_time_out);
        assertEquals("30", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        // When the count reaches 0 at 30.5 s the alert is still open; it closes within the next
        // second.
        assertEquals("0", count.getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newAlertOnScreenKeepsItAndRestartsTheCountdown() {
        prefs.setValue("UNLOCK_PIN", "1234");
        Intent alert = new Intent(RuntimeEnvironment.getApplication(), UnplugActivity.class).putExtra("MODE", 0);
        ActivityController<UnplugActivity> controller = Robolectric.buildActivity(UnplugActivity.class, alert).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // At 20 s a new alert reaches the same activity and the count is back at 30; 25 s later,
        // 45 s after the first start, it is still open.
        controller.newIntent(alert);
        UnplugActivity activity = controller.get();
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_time_out)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(activity.isFinishing());
        pin(activity, "1234");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelTogglesAndSeekBarReleaseStoreValues() {
        UnplugActivity activity = start(1);
        pin(activity, "1234");
        pin(activity, "1234");
        activity.findViewById(R.id.btn_unplug_notify_on_off).performClick();
        activity.findViewById(R.id.ll_vibrate).performClick();
        assertEquals("true", prefs.getValue("UNPLUG_REMIN"));
        // The first field of the settings value is the timeout in seconds, here 30.
        assertEquals("30_5_OFF_OFF_3", prefs.getValue("UNPLUG_REMIN_SETTINGS_VALUE"));

        View seekBar = activity.findViewById(R.id.seekbar_time_out);
        // A touch at x equal to the bar's width lands at its right end.
        float x = seekBar.getWidth();
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        // The value is stored when the touch is released; the right end gives 60 in the first
        // field and "60s" in the label.
        assertEquals("60_5_OFF_OFF_3", prefs.getValue("UNPLUG_REMIN_SETTINGS_VALUE"));
        assertEquals("60s", ((TextView) activity.findViewById(R.id.tv_time_out_content)).getText().toString());
    }
}
