/*
 * Robolectric tests for the monitor, CPU cooler and device admin screens, each built with the
 * intent and extras the drawer would pass. Battery state reaches the monitor through sticky
 * ACTION_BATTERY_CHANGED broadcasts from sendBattery. A monitor built afterwards reads that state
 * at start, and an open one updates on the next send. The cooler and admin tests preload the
 * shadow ActivityManager and DevicePolicyManager, then check what the screen asked of them.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cyrevan.powerdoctor.batterysaver.activity.CoolDownCPUActivity;
import cyrevan.powerdoctor.batterysaver.activity.DeviceAdminActivity;
import cyrevan.powerdoctor.batterysaver.activity.MonitorActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.widget.MyAdminReceiver;

/** Monitor, Device cooler and Uninstall, started with the intents ActivityQC's drawer gives. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void sendBattery(int temperature) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 55);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Sticky, so a monitor built after this call still gets the values; idling delivers them
        // to receivers already registered.
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(MonitorActivity monitor, int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }

    @Test
    public void monitorShowsBatteryFiguresInBothUnits() {
        // A static field kept across tests; at 0 the capacity row reads unknown.
        ActivityQC.batteryCapacity = 0;
        // 310 tenths of a degree gives the 31.0°C checked below.
        sendBattery(310);
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();

        assertEquals("55%", text(monitor, R.id.tv_monitor_level));
        assertEquals("Charging", text(monitor, R.id.tv_monitor_status));
        assertEquals("AC charger", text(monitor, R.id.tv_monitor_plugged));
        assertEquals("Good", text(monitor, R.id.tv_monitor_health));
        assertEquals("4100 mV", text(monitor, R.id.tv_monitor_voltage));
        assertEquals("31.0°C", text(monitor, R.id.tv_monitor_temperature));
        assertEquals("Li-ion", text(monitor, R.id.tv_monitor_technology));
        assertEquals("unknown", text(monitor, R.id.tv_monitor_capacity));

        // TEMP_UNIT 2 switches to Fahrenheit: 320 is 32.0°C, and 32.0 × 9/5 + 32 = 89.6°F.
        new AppPreferences(app).setValue("TEMP_UNIT", "2");
        sendBattery(320);
        assertEquals("89.6°F", text(monitor, R.id.tv_monitor_temperature));
    }

    private ActivityManager.RunningAppProcessInfo process(String packageName) {
        // Each fake process carries one package, named the same as the process.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = packageName;
        info.pkgList = new String[] {packageName};
        return info;
    }

    @Test
    public void coolerEndsOtherAppsProcessesAndReportsCount() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two other apps plus this app's own process, so the count below can only be 2 if the own
        // process is left running.
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.one"),
                process("com.example.two"), process(app.getPackageName())));
        Intent intent = new Intent(app, CoolDownCPUActivity.class).putExtra("KILL", false);
        CoolDownCPUActivity cooler = Robolectric.buildActivity(CoolDownCPUActivity.class, intent).setup().get();

        cooler.findViewById(R.id.btn_cool_down).performClick();

        // The last package ended is the last other app's: this app's own process was skipped.
        assertEquals("com.example.two", shadowOf(am).getBackgroundPackage());
        // The toast counts only the two other processes.
        assertEquals("2 background processes ended", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallRemovesActiveAdminAndOpensSystemUninstall() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
        // The admin is active before the screen opens, so its removal shows.
        shadowOf(dpm).setActiveAdmin(admin);
        Intent intent = new Intent(app, DeviceAdminActivity.class)
                .putExtra("KILL", false).putExtra("UNINSTALL", true);
        // With UNINSTALL set, setup alone removes the admin, starts the system uninstall for this
        // package and finishes the screen.
        DeviceAdminActivity screen = Robolectric.buildActivity(DeviceAdminActivity.class, intent).setup().get();

        assertFalse(dpm.isAdminActive(admin));
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:cyrevan.powerdoctor.batterysaver", delete.getDataString());
        assertTrue(screen.isFinishing());
    }
}
