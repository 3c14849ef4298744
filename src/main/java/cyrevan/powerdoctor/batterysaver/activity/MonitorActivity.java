/*
 * Builds the battery monitor screen. onCreate binds the text views, themes the screen and
 * registers batteryReceiver for ACTION_BATTERY_CHANGED. Every delivery calls showBatteryInfo,
 * which reads the figures through DeviceStatsHelper and maps the BatteryManager codes to localised
 * strings through three switch helpers. onDestroy unregisters the receiver, so that step must stay
 * paired with the registration in onCreate.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.util.DeviceStatsHelper;

/**
 * Shows the battery's figures from the sticky ACTION_BATTERY_CHANGED, redrawn on every change
 * while the screen is open, and the capacity ActivityQC read at start.
 */
public class MonitorActivity extends Activity {
    private TextView levelText;
    private TextView statusText;
    private TextView pluggedText;
    private TextView healthText;
    private TextView voltageText;
    private TextView temperatureText;
    private TextView technologyText;
    private TextView capacityText;
    private LinearLayout backButton;

    // Registering for the sticky action delivers the last battery broadcast at once, so the
    // figures show as soon as the screen opens.
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBatteryInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_activity);

        backButton = (LinearLayout) findViewById(R.id.icon_back);
        levelText = (TextView) findViewById(R.id.tv_monitor_level);
        statusText = (TextView) findViewById(R.id.tv_monitor_status);
        pluggedText = (TextView) findViewById(R.id.tv_monitor_plugged);
        healthText = (TextView) findViewById(R.id.tv_monitor_health);
        voltageText = (TextView) findViewById(R.id.tv_monitor_voltage);
        temperatureText = (TextView) findViewById(R.id.tv_monitor_temperature);
        technologyText = (TextView) findViewById(R.id.tv_monitor_technology);
        capacityText = (TextView) findViewById(R.id.tv_monitor_capacity);

        ((TextView) findViewById(R.id.title_name)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.themeColor1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }

        // Registered last, after every text view is bound, because the immediate sticky delivery
        // runs showBatteryInfo, which writes to all of them.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * A new DeviceStatsHelper reads the latest sticky broadcast, and the temperature comes in the
     * TEMP_UNIT unit. A capacity of 0 means ActivityQC could not read it.
     */
    void showBatteryInfo() {
        DeviceStatsHelper stats = new DeviceStatsHelper(this);
        levelText.setText(stats.getLevel() + "%");
        statusText.setText(getStatusName(stats.getStatus()));
        pluggedText.setText(getPluggedName(stats.getPlugged()));
        healthText.setText(getHealthName(stats.getHealth()));
        // The voltage number is followed by the service_mv unit string.
        voltageText.setText(stats.getVoltage() + " " + getString(R.string.service_mv));
        temperatureText.setText(stats.getTemperatureText());
        technologyText.setText(stats.getTechnology());
        if (ActivityQC.batteryCapacity == 0) {
            capacityText.setText(R.string.service_unknown);
        } else {
            // The int cast drops any fraction of the capacity before the unit string is added.
            capacityText.setText((int) ActivityQC.batteryCapacity + " " + getString(R.string.service_mah));
        }
    }

    /**
     * Any code not listed, including BATTERY_STATUS_UNKNOWN, shows service_unknown.
     */
    private String getStatusName(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return getString(R.string.service_status_charging);
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return getString(R.string.service_status_discharging);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return getString(R.string.service_status_not_charging);
            case BatteryManager.BATTERY_STATUS_FULL:
                return getString(R.string.service_status_full);
            default:
                return getString(R.string.service_unknown);
        }
    }

    /**
     * 0 means unplugged and shows service_plugged_none, as does any value not listed.
     */
    private String getPluggedName(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return getString(R.string.service_plugged_ac);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return getString(R.string.service_plugged_usb);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return getString(R.string.service_plugged_wireless);
            default:
                return getString(R.string.service_plugged_none);
        }
    }

    /**
     * BATTERY_HEALTH_UNKNOWN and any unlisted code fall through to service_unknown.
     */
    private String getHealthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return getString(R.string.service_health_good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return getString(R.string.service_health_overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return getString(R.string.service_health_dead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return getString(R.string.service_health_over_voltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return getString(R.string.service_health_failure);
            case BatteryManager.BATTERY_HEALTH_COLD:
                return getString(R.string.service_health_cold);
            default:
                return getString(R.string.service_unknown);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so the receiver stops before the activity is torn down.
        // Android reports a receiver still registered at destroy as leaked.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
