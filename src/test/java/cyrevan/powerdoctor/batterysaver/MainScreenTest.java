/*
 * Robolectric tests on ActivityQC built directly, without the splash. findText returns the first
 * TextView with exactly the given text, and row returns the clickable group holding that text.
 * sendBattery posts a sticky ACTION_BATTERY_CHANGED broadcast and idles the main looper, so both
 * the screen's receiver and later DeviceStatsHelper reads see the new values. The tests cover
 * drawer taps, the home's level, charging state and temperature, returns from child screens, the
 * charging tips dialogs, and Back with and without a network.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cyrevan.powerdoctor.batterysaver.activity.CoolDownCPUActivity;
import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/**
 * The main drawer screen as the splash opens it: its entries, the home's battery figures, the
 * charging tips and the two ways Back leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityQC startMain() {
        ActivityQC main = Robolectric.buildActivity(ActivityQC.class).setup().get();
        // setup runs create through resume, and idle then runs anything the screen posted
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The drawer row titled text; a text on the home may read the same. */
    private static View row(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Requiring a clickable parent skips matches whose parent is not clickable and
                // returns the group that receives the click.
                if (group.isClickable() && child instanceof TextView
                        && text.equals(((TextView) child).getText().toString())) {
                    return group;
                }
                // Depth-first: the first matching row in child order wins.
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sendBattery(int level, int scale, int status, int tenthsCelsius) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
        // Sent sticky so that readers calling registerReceiver with a null receiver, as
        // DeviceStatsHelper does, get this intent too, not only live receivers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerListsEntriesAndTapStartsTheirScreen() {
        ActivityQC main = startMain();
        View root = main.getWindow().getDecorView();
        // Each entry must appear somewhere as exact text, and the string doubles as the assertion
        // message.
        for (String entry : new String[]{"Battery Doctor", "Saving mode", "Monitor", "Device cooler",
                "Clean up", "Other", "Setting", "Get pro", "Uninstall", "More app", "© EXAMPLE APPS"}) {
            assertNotNull(entry, findText(root, entry));
        }

        row(root, "Device cooler").performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CoolDownCPUActivity.class.getName(), started.getComponent().getClassName());
        // The default of true makes the assertion fail when KILL is missing as well as when it is
        // true.
        assertFalse(started.getBooleanExtra("KILL", true));
    }

    @Test
    public void homeShowsBatteryFromBroadcastInBothUnits() {
        ActivityQC main = startMain();
        // 45 of 50 gives 90%, and 310 tenths gives 31.0, shown in Celsius under the stored default
        // unit.
        sendBattery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, 310);

        assertEquals("90%", ((TextView) main.findViewById(R.id.tv_home_level)).getText().toString());
        assertEquals("Charging", ((TextView) main.findViewById(R.id.tv_home_charging)).getText().toString());
        assertEquals("31.0°C", ((TextView) main.findViewById(R.id.tv_home_temperature)).getText().toString());

        // Any value other than "1" selects Fahrenheit. The same broadcast is sent again so the
        // screen redraws with the new unit, 31.0°C becoming 87.8°F.
        new AppPreferences(main).setValue("TEMP_UNIT", "2");
        sendBattery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, 310);
        assertEquals("87.8°F", ((TextView) main.findViewById(R.id.tv_home_temperature)).getText().toString());
    }

    @Test
    public void tappingTheShownHomeEntryKeepsTheHome() {
        ActivityQC main = startMain();
        // 32 of 50 gives the 64% checked after the tap.
        sendBattery(32, 50, BatteryManager.BATTERY_STATUS_DISCHARGING, 336);
        CharSequence title = main.getTitle();
        row(main.getWindow().getDecorView(), "Battery Doctor").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An unchanged title and a still-shown tips button mean the home was kept rather than
        // replaced.
        assertEquals(title, main.getTitle());
        assertTrue(main.findViewById(R.id.btn_home_charging_tips).isShown());
        assertEquals("64%", ((TextView) main.findViewById(R.id.tv_home_level)).getText().toString());
    }

    private ShadowActivity.IntentForResult tapEntry(ActivityQC main, String entry) {
        row(main.getWindow().getDecorView(), entry).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Both drawer entries used here start for a result with request code 10.
        assertEquals(10, started.requestCode);
        return started;
    }

    @Test
    public void themePickedInSettingRestylesTheMainScreenOnReturn() {
        ActivityController<ActivityQC> controller = Robolectric.buildActivity(ActivityQC.class).setup();
        ActivityQC main = controller.get();
        ShadowActivity.IntentForResult saving = tapEntry(main, "Saving mode");
        // A cancelled result from the saving screen leaves the same activity instance in place.
        shadowOf(main).receiveResult(saving.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main == controller.get());

        ShadowActivity.IntentForResult setting = tapEntry(main, "Setting");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, setting.intent).setup().get();
        settings.findViewById(R.id.fl_themes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_theme_pink).performClick();
        // Back from settings sets the result and intent that receiveResult passes to the main
        // screen.
        settings.onBackPressed();
        shadowOf(main).receiveResult(setting.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // controller.get now returns a new instance, so the theme result recreated the activity
        // instead of killing the process. Its drawer and tips button then use the pink color.
        ActivityQC restyled = controller.get();
        int pink = restyled.getColor(R.color.color_pink_1);
        assertFalse(main == restyled);
        assertEquals(pink, ((ColorDrawable) restyled.findViewById(R.id.view_drawer).getBackground()).getColor());
        assertEquals(pink, ((TextView) restyled.findViewById(R.id.btn_home_charging_tips)).getCurrentTextColor());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void chargingTipsStepForwardBackAndClose() {
        ActivityQC main = startMain();
        main.findViewById(R.id.btn_home_charging_tips).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Healthy charging tips", ((TextView) tip.findViewById(R.id.title_dialog)).getText().toString());

        // Next replaces the dialog: the first one is dismissed and a new one shows the second tip.
        tip.findViewById(R.id.img_next).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(tip.isShowing());
        assertEquals("Avoid heat", ((TextView) second.findViewById(R.id.title_dialog)).getText().toString());

        second.findViewById(R.id.img_back).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Healthy charging tips", ((TextView) first.findViewById(R.id.title_dialog)).getText().toString());
        // The first tip hides its back arrow, since no earlier tip exists.
        assertEquals(View.GONE, first.findViewById(R.id.img_back).getVisibility());

        first.findViewById(R.id.btn_close).performClick();
        assertFalse(first.isShowing());
    }

    @Test
    public void backOnlineShowsExitDialogWhoseButtonsWork() {
        ActivityQC main = startMain();
        // No network state is changed here, so the screen takes the online path and shows the exit
        // dialog.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.content_dialog).getVisibility());
        // OK only closes the dialog and leaves the activity running.
        exit.findViewById(R.id.btn_ok).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.btn_ads).getVisibility());
        // This button starts an ACTION_VIEW intent for a web page instead of closing the screen.
        exit.findViewById(R.id.btn_ads).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", page.getDataString());

        main.onBackPressed();
        // Quit is the button that finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOfflineShowsToastThenExitsOnSecondPress() {
        ActivityQC main = startMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // The first press only shows the toast, and the second press finishes the activity.
        main.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
