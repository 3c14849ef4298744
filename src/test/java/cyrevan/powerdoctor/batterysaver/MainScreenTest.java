package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cyrevan.powerdoctor.batterysaver.activity.CoolDownCPUActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/**
 * The main drawer screen as the splash opens it: its entries, the home's battery figures, the
 * charging tips and the two ways Back leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityQC startMain() {
        ActivityQC main = Robolectric.buildActivity(ActivityQC.class).setup().get();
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

    private static void sendBattery(int level, int scale, int status, int tenthsCelsius) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerListsEntriesAndTapStartsTheirScreen() {
        ActivityQC main = startMain();
        View root = main.getWindow().getDecorView();
        for (String entry : new String[]{"Battery Doctor", "Saving mode", "Monitor", "Device cooler",
                "Clean up", "Other", "Setting", "Get pro", "Uninstall", "More app", "© EXAMPLE APPS"}) {
            assertNotNull(entry, findText(root, entry));
        }

        ((View) findText(root, "Device cooler").getParent()).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CoolDownCPUActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("KILL", true));
    }

    @Test
    public void homeShowsBatteryFromBroadcastInBothUnits() {
        ActivityQC main = startMain();
        sendBattery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, 310);

        assertEquals("90%", ((TextView) main.findViewById(R.id.tv_home_level)).getText().toString());
        assertEquals("Charging", ((TextView) main.findViewById(R.id.tv_home_charging)).getText().toString());
        assertEquals("31.0°C", ((TextView) main.findViewById(R.id.tv_home_temperature)).getText().toString());

        new AppPreferences(main).setValue("TEMP_UNIT", "2");
        sendBattery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, 310);
        assertEquals("87.8°F", ((TextView) main.findViewById(R.id.tv_home_temperature)).getText().toString());
    }

    @Test
    public void chargingTipsStepForwardBackAndClose() {
        ActivityQC main = startMain();
        main.findViewById(R.id.btn_home_charging_tips).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Healthy charging tips", ((TextView) tip.findViewById(R.id.title_dialog)).getText().toString());

        tip.findViewById(R.id.img_next).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(tip.isShowing());
        assertEquals("Avoid heat", ((TextView) second.findViewById(R.id.title_dialog)).getText().toString());

        second.findViewById(R.id.img_back).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Healthy charging tips", ((TextView) first.findViewById(R.id.title_dialog)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.img_back).getVisibility());

        first.findViewById(R.id.btn_close).performClick();
        assertFalse(first.isShowing());
    }

    @Test
    public void backOnlineShowsExitDialogWhoseButtonsWork() {
        ActivityQC main = startMain();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.content_dialog).getVisibility());
        exit.findViewById(R.id.btn_ok).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.btn_ads).getVisibility());
        exit.findViewById(R.id.btn_ads).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", page.getDataString());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOfflineShowsToastThenExitsOnSecondPress() {
        ActivityQC main = startMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        main.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
