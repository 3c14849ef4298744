/*
 * Reads battery state by asking registerReceiver with a null receiver for the sticky
 * ACTION_BATTERY_CHANGED intent, which registers nothing and returns only the last broadcast.
 * Every getter calls readBattery on its own. A caller that reads getLevel and then getStatus
 * therefore makes two separate reads, which can come from different broadcasts. getTemperatureText
 * also opens AppPreferences to pick the unit.
 */
package cyrevan.powerdoctor.batterysaver.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Locale;

import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/**
 * The one place that reads the battery figures. Every call reads the sticky ACTION_BATTERY_CHANGED
 * broadcast again, so the values are always the latest the system sent. Before any broadcast was
 * sent the extras are missing and each getter answers its empty value.
 */
public class DeviceStatsHelper {
    private final Context context;

    public DeviceStatsHelper(Context context) {
        // Keeps the application context, so a helper made from an activity or service does not
        // hold on to that component.
        this.context = context.getApplicationContext();
    }

    private Intent readBattery() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // An empty Intent makes every getIntExtra fall back to its default, so callers never
        // handle null.
        return battery != null ? battery : new Intent();
    }

    /**
     * Level in percent of the scale, e.g. level 45 of scale 50 gives 90.
     */
    public int getLevel() {
        Intent battery = readBattery();
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A zero or negative scale returns the raw level instead of dividing by zero.
        if (scale <= 0) {
            return level;
        }
        // Integer division rounds down: level 2 of scale 3 gives 200 / 3 = 66.
        return level * 100 / scale;
    }

    /**
     * A full battery that is still plugged counts as charging.
     */
    public boolean isCharging() {
        int status = getStatus();
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public int getStatus() {
        return readBattery().getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    public int getPlugged() {
        return readBattery().getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public int getHealth() {
        return readBattery().getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
    }

    /**
     * In millivolts.
     */
    public int getVoltage() {
        return readBattery().getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    public String getTechnology() {
        String technology = readBattery().getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        return technology != null ? technology : "";
    }

    /**
     * The broadcast gives tenths of a degree, e.g. 310 is 31.0.
     */
    public float getTemperatureCelsius() {
        return readBattery().getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /**
     * TEMP_UNIT "1" gives Celsius ("31.0°C"), any other value Fahrenheit ("87.8°F").
     */
    public String getTemperatureText() {
        float celsius = getTemperatureCelsius();
        if (new AppPreferences(context).getValue("TEMP_UNIT").equals("1")) {
            return String.format(Locale.US, "%.1f°C", celsius);
        }
        // For example 31.0 * 9 / 5 + 32 = 87.8. Locale.US keeps a dot as the decimal separator
        // whatever the device language.
        return String.format(Locale.US, "%.1f°F", celsius * 9 / 5 + 32);
    }
}
