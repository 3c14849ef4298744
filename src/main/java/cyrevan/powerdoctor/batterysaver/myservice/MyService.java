/*
 * Registers one receiver in onCreate for battery changes, minute ticks, unplugging and the app's
 * NOTIFICATION_UPDATE action, and routes each to a method that reads AppPreferences afresh on
 * every call. Battery changes redraw the notification and test the save level. Minute ticks match
 * the current hour and minute against each stored schedule entry, and unplugging may open
 * UnplugActivity. Every mode goes through BatterySaverActivity.applyMode with the first AppItem
 * that getModeList returns for an id. The only state kept between broadcasts is saveModeApplied.
 * preferences and notificationManager are set before the receiver is registered, because a
 * delivered broadcast uses both at once.
 */
package cyrevan.powerdoctor.batterysaver.myservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import java.util.Calendar;
import java.util.List;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.activity.BatterySaverActivity;
import cyrevan.powerdoctor.batterysaver.activity.UnplugActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.AppItem;
import cyrevan.powerdoctor.batterysaver.util.DeviceStatsHelper;

/**
 * Runs in the background from ActivityQC's start. It keeps the battery notification, runs the
 * save mode when the battery falls to BATTERY_SAVE_LEVEL, switches the scheduled modes of
 * NEW_VALUE_1 and starts the unplug alert.
 */
public class MyService extends Service {
    /**
     * Channel id used only on API 26 and later, where each post needs a channel.
     */
    private static final String CHANNEL_ID = "battery_status";
    /**
     * A fixed id makes each update replace the same notification and lets cancel remove it.
     */
    private static final int NOTIFICATION_ID = 1;

    private AppPreferences preferences;
    private NotificationManager notificationManager;
    // Set once the save mode has run for the current drop under the level, and cleared when the
    // level is above it again or the battery charges, so it runs once per drop.
    private boolean saveModeApplied = false;

    /**
     * One receiver serves all four actions. It is registered in onCreate and unregistered in
     * onDestroy, and runs on the main thread.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at
            // once and both the notification and the save check run right after start.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                updateNotification();
                checkSaveMode();
            } else if ("NOTIFICATION_UPDATE".equals(action)) {
                // Mode 1 asks for a redraw, which also shows or hides the notification by
                // SHOW_NOTIFI_TOOLBAR.
                if (intent.getIntExtra("NOTIFICATION_UPDATE_MODE", 0) == 1) {
                    updateNotification();
                }
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                // The platform sends ACTION_TIME_TICK once a minute, and only to receivers
                // registered in code, which is why the schedule check hangs off this receiver.
                checkSchedules();
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                startUnplugAlert();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction("NOTIFICATION_UPDATE");
        // From API 33 a receiver for an app's own action must say whether other apps may send
        // to it; NOTIFICATION_UPDATE comes only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // registers the receiver again, and the intent, which may then be null, is ignored.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate; a service destroyed with its receiver still
        // registered leaks it.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * With SHOW_NOTIFI_TOOLBAR "true" it posts the ongoing notification with the level and the
     * temperature in the TEMP_UNIT unit; otherwise it removes it. A tap opens ActivityQC.
     */
    void updateNotification() {
        // Any stored value other than exactly "true" hides the notification. The check comes
        // first, so nothing is built while it is hidden.
        if (!preferences.getValue("SHOW_NOTIFI_TOOLBAR").equals("true")) {
            notificationManager.cancel(NOTIFICATION_ID);
            return;
        }
        DeviceStatsHelper stats = new DeviceStatsHelper(this);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every update, and
        // from API 31 a mutability flag such as FLAG_IMMUTABLE is required.
        PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, ActivityQC.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // Channels exist only from API 26 (O), and IMPORTANCE_LOW posts without sound; older
        // builders take no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.service_notification_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // setOnlyAlertOnce keeps the frequent battery redraws from alerting again, and setOngoing
        // marks the notification as ongoing.
        builder.setSmallIcon(R.drawable.service_ic_notification)
                .setContentTitle(getString(R.string.service_notification_title, stats.getLevel()))
                .setContentText(getString(R.string.service_notification_text, stats.getTemperatureText()))
                .setContentIntent(openApp)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * BATTERY_SAVE_LEVEL is stored like "20%". At or below it, not charging, and with
     * AUTO_RUN_BATTERY_SAVE "true", the mode SAVE_MODE_WILL_RUN names is applied once.
     */
    void checkSaveMode() {
        DeviceStatsHelper stats = new DeviceStatsHelper(this);
        // The "%" is stripped before parsing, so "20%" gives 20; a value left without a number
        // throws NumberFormatException.
        int saveLevel = Integer.parseInt(preferences.getValue("BATTERY_SAVE_LEVEL").replace("%", ""));
        // Example with level 20: at 21% or while charging the flag resets. At 20% the mode runs
        // once, and later broadcasts at 19% or 18% do nothing until the level rises above 20 or
        // charging starts.
        if (stats.isCharging() || stats.getLevel() > saveLevel) {
            saveModeApplied = false;
        } else if (!saveModeApplied && preferences.getValue("AUTO_RUN_BATTERY_SAVE").equals("true")) {
            saveModeApplied = true;
            applyMode(preferences.getValue("SAVE_MODE_WILL_RUN"));
        }
    }

    /**
     * Reads NEW_VALUE_1 in ScheduleItemActivity.loadSchedules' format:
     * enabled_startHour_startMinute_endHour_endMinute_switchMode_recoveryMode, entries ending
     * with '@'. An enabled entry applies its switch mode at its start minute and its recovery
     * mode at its end minute.
     */
    void checkSchedules() {
        // Uses local time. Ticks arrive once a minute, so an exact hour and minute match fires
        // each start or end at most once a day, and a missed tick skips it.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // If NEW_VALUE_1 holds no entries, split yields one empty entry, which fails the "true"
        // test and is skipped. A trailing '@' adds no extra entry.
        String[] entries = preferences.getValue("NEW_VALUE_1").split("@");
        for (int i = 0; i < entries.length; i++) {
            // Field indexes: 0 enabled, 1 and 2 start, 3 and 4 end, 5 switch mode, 6 recovery
            // mode. For example "true_22_30_06_00_3_1" applies mode 3 at 22:30 and mode 1 at 6:00.
            String[] fields = entries[i].split("_");
            if (!fields[0].equals("true")) {
                continue;
            }
            if (Integer.parseInt(fields[1]) == hour && Integer.parseInt(fields[2]) == minute) {
                applyMode(fields[5]);
            }
            // The two checks are independent, so an entry whose start equals its end applies the
            // switch mode and then the recovery mode in the same tick.
            if (Integer.parseInt(fields[3]) == hour && Integer.parseInt(fields[4]) == minute) {
                applyMode(fields[6]);
            }
        }
    }

    /**
     * Applies the mode stored under this id the way the Saving mode screen's Set does. An id
     * with no stored mode does nothing.
     */
    void applyMode(String id) {
        // getModeList returns a raw List; only its first element is used, cast to AppItem.
        List modes = preferences.getModeList(id);
        if (modes.size() > 0) {
            BatterySaverActivity.applyMode(this, (AppItem) modes.get(0));
        }
    }

    /**
     * With the reminder on and a PIN stored, the unplug alert asks for the PIN (MODE 0).
     */
    void startUnplugAlert() {
        // Both settings are read on every unplug, so changes take effect without restarting the
        // service. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
        if (preferences.getValue("UNPLUG_REMIN").equals("true") && !preferences.getValue("UNLOCK_PIN").equals("")) {
            Intent alert = new Intent(this, UnplugActivity.class);
            alert.putExtra("MODE", 0);
            alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(alert);
        }
    }
}
