/*
 * Robolectric tests that start MyService the way the main screen does and then feed it broadcasts:
 * battery changes, time ticks and power disconnects. Each test first sets values through
 * AppPreferences. It then sends an intent with send, which idles the main looper so the service's
 * receivers have run. Finally it reads the effect from the notification manager, the system
 * screen-timeout setting or the next started activity. The @Before step must run first, because it
 * both creates the service and empties the queue of started activities that the unplug test
 * inspects.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;
import cyrevan.powerdoctor.batterysaver.activity.UnplugActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.myservice.MyService;

/**
 * MyService as ActivityQC starts it. The applied mode shows in the screen timeout it sets: the
 * built-in Sleep Mode (id 2) sets 15 s, Extra Mode (id 3) 30 s.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    /**
     * Writes go to the same application the service runs in, and the tests rely on the service
     * seeing them when a broadcast arrives.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    @Before
    public void startServiceFromMainScreen() {
        // Setting up ActivityQC is what starts the service, but Robolectric only records that
        // start. So the intent is checked, then used to create the service and deliver one start
        // command by hand.
        Robolectric.buildActivity(ActivityQC.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        // Draining here makes the unplug test's first assertNull depend only on what that test's
        // own broadcast started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the main screen started
        }
    }

    private void send(Intent intent) {
        // Battery changes go out sticky, like the system's, so code that asks for the last battery
        // intent sees this one too; other actions are plain broadcasts.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            app.sendStickyBroadcast(intent);
        } else {
            app.sendBroadcast(intent);
        }
        // Broadcasts are queued on the main looper; idling it delivers them before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
    }

    private int screenTimeout() {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    @Test
    public void notificationShowsLevelAndUnitAndGoesWhenTurnedOff() {
        send(battery(55, BatteryManager.BATTERY_STATUS_DISCHARGING));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Battery 55%", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Temperature 30.0°C", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification leads back to ActivityQC.
        assertEquals(ActivityQC.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicking this row in the settings screen turns the ongoing notification off, leaving
        // none posted.
        settings.findViewById(R.id.fl_open_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void batteryUnderLevelAppliesChosenModeOnce() {
        prefs.setValue("AUTO_RUN_BATTERY_SAVE", "true");
        prefs.setValue("SAVE_MODE_WILL_RUN", "2");
        send(battery(21, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // At 21 nothing is applied and the timeout keeps its default of 0. Dropping to 20 applies
        // mode 2, Sleep Mode, whose 15 s reads as 15000 ms.
        assertEquals(0, screenTimeout());

        send(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(15000, screenTimeout());

        // Resetting the timeout to 0 shows whether the mode is applied again. A further drop to 19
        // leaves it at 0, so the mode runs once rather than on every battery change below the
        // level.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
        send(battery(19, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(0, screenTimeout());
    }

    /** Stores one enabled schedule from Sleep Mode to Extra Mode, then ticks once. */
    private void tick(int startOffset, int endOffset) {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.SECOND) > 55) {
            now.add(Calendar.SECOND, 5);
        }
        // Start and end are clones, so shifting one leaves now and the other alone. At 10:20,
        // tick(0, 60) stores true_10_20_11_20_2_3@, with hour of day and unpadded minutes.
        Calendar start = (Calendar) now.clone();
        start.add(Calendar.MINUTE, startOffset);
        Calendar end = (Calendar) now.clone();
        end.add(Calendar.MINUTE, endOffset);
        prefs.setValue("NEW_VALUE_1", "true_" + start.get(Calendar.HOUR_OF_DAY) + "_" + start.get(Calendar.MINUTE)
                + "_" + end.get(Calendar.HOUR_OF_DAY) + "_" + end.get(Calendar.MINUTE) + "_2_3@");
        // Near a minute's end the schedule is set for the next minute, and the tick waits for it.
        while (Calendar.getInstance().before(now)) {
            Thread.yield();
        }
        // A single TIME_TICK is the only trigger the test gives the service.
        send(new Intent(Intent.ACTION_TIME_TICK));
    }

    @Test
    public void timeTickAtScheduleStartAndEndAppliesItsModes() {
        // Starting now and ending in an hour applies the first mode, Sleep, giving 15000. The
        // second call overwrites the stored schedule with one that began an hour ago and ends now,
        // which applies Extra and gives 30000.
        tick(0, 60);
        assertEquals(15000, screenTimeout());
        tick(-60, 0);
        assertEquals(30000, screenTimeout());
    }

    @Test
    public void unplugStartsAlertOnlyWithReminderOnAndPinStored() {
        // With only the reminder on, no activity starts; the alert also needs a stored PIN.
        prefs.setValue("UNPLUG_REMIN", "true");
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.setValue("UNLOCK_PIN", "1234");
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(UnplugActivity.class.getName(), alert.getComponent().getClassName());
        // The alert is opened from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK; MODE is 0 for this unplug case.
        assertEquals(0, alert.getIntExtra("MODE", -1));
        assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
