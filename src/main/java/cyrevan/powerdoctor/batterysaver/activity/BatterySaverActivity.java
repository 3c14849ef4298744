package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.adapter.SaveModeAdapter;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.model.ScheduleItem;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * The Saving mode screen: the saving modes (tap shows one and can set it, long press edits or
 * deletes it, the add button makes a new one) and the schedules that switch between them.
 */
public class BatterySaverActivity extends Activity {
    private FrameLayout rootFrame;
    private LinearLayout backButton;
    private LinearLayout addButton;
    private LinearLayout addScheduleButton;
    private ListView modeListView;
    private LinearLayout scheduleList;
    DialogHelper dialogHelper;
    AppPreferences dataManager;
    Typeface type;

    /**
     * The modes in stored order, as the list shows them; the edit menu's position points into it.
     */
    public ArrayList modeItems = new ArrayList();

    /**
     * The mode whose info dialog was opened last; its Set button applies this one.
     */
    public AppItem selectedMode;

    /**
     * One ScheduleItem per NEW_VALUE_1 entry, in stored order, like ScheduleItemActivity keeps them.
     */
    public ArrayList scheduleItems = new ArrayList();

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_back:
                    onBackPressed();
                    break;
                case R.id.icon_add:
                    openAddMode(null);
                    break;
                case R.id.btn_add_schedule:
                    startActivityForResult(new Intent(BatterySaverActivity.this, ScheduleItemActivity.class), 2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver_activity);
        dataManager = new AppPreferences(getApplicationContext());
        dialogHelper = new DialogHelper(this);
        type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        bindViews();
        applyTheme();
        loadModes();
        loadSchedules();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    /**
     * AddModeActivity answers RESULT_OK when it stored a mode, ScheduleItemActivity on every Back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadModes();
            loadSchedules();
        }
    }

    public void bindViews() {
        rootFrame = (FrameLayout) findViewById(R.id.frameview);
        backButton = (LinearLayout) findViewById(R.id.icon_back);
        addButton = (LinearLayout) findViewById(R.id.icon_add);
        addScheduleButton = (LinearLayout) findViewById(R.id.btn_add_schedule);
        modeListView = (ListView) findViewById(R.id.list_view_save_mode);
        scheduleList = (LinearLayout) findViewById(R.id.ll_schedule_list);

        backButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        addScheduleButton.setOnClickListener(clickListener);
        modeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMode = (AppItem) modeItems.get(position);
                dialogHelper.showSaveModeInfoDialog(BatterySaverActivity.this, selectedMode);
            }
        });
        modeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the modes the user added are edited: schedules and settings rely on 1-3.
                if (Integer.parseInt(((AppItem) modeItems.get(position)).getId()) > 3) {
                    dialogHelper.showEditMenuDialog(BatterySaverActivity.this, position);
                }
                return true;
            }
        });
    }

    public void applyTheme() {
        ((TextView) findViewById(R.id.title_name)).setTypeface(type);
        ((TextView) findViewById(R.id.tv_schedule_title)).setTypeface(type);
        ((TextView) findViewById(R.id.tv_schedule_title)).setTextColor(ActivityQC.themeColor1);

        // set statusbar background color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }
        rootFrame.setBackgroundColor(ActivityQC.themeColor1);
    }

    /**
     * Reads the stored modes again and shows them; the mode SAVE_MODE_WILL_RUN names gets the tick.
     */
    public void loadModes() {
        modeItems = dataManager.getSaveModes();
        modeListView.setAdapter(new SaveModeAdapter(this, R.layout.save_item, modeItems,
                Integer.parseInt(dataManager.getValue("SAVE_MODE_WILL_RUN"))));
    }

    /**
     * Opens AddModeActivity on the mode with this id, or on a new mode when the id is null.
     */
    public void openAddMode(String modeId) {
        Intent intent = new Intent(this, AddModeActivity.class);
        if (modeId != null) {
            intent.putExtra("modeId", modeId);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Lists NEW_VALUE_1's entries ("enabled_startHour_startMinute_endHour_endMinute_switch_recovery@",
     * the format ScheduleItemActivity reads and writes) as rows with their on/off switch.
     */
    public void loadSchedules() {
        scheduleItems.clear();
        scheduleList.removeAllViews();
        String[] entries = dataManager.getValue("NEW_VALUE_1").split("@");
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split("_");
            ScheduleItem item = new ScheduleItem(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]);
            scheduleItems.add(item);

            final int index = i;
            View row = LayoutInflater.from(this).inflate(R.layout.schedule_list_item, scheduleList, false);
            TextView tv_time = (TextView) row.findViewById(R.id.tv_schedule_time);
            TextView tv_modes = (TextView) row.findViewById(R.id.tv_schedule_modes);
            final ImageView img_switch = (ImageView) row.findViewById(R.id.img_schedule_switch);
            tv_time.setTypeface(type);
            tv_modes.setTypeface(type);
            tv_time.setText(formatTime(item.getStartHour(), item.getStartMinute()) + " - "
                    + formatTime(item.getEndHour(), item.getEndMinute()));
            tv_modes.setText(modeName(String.valueOf(item.getSwitchMode())) + " / "
                    + modeName(String.valueOf(item.getRecoveryMode())));
            img_switch.setImageResource(item.isEnabled() ? R.drawable.setting_on : R.drawable.setting_off);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BatterySaverActivity.this, ScheduleItemActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("modeEdit", index);
                    startActivityForResult(intent, 2);
                }
            });
            img_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduleItem clicked = (ScheduleItem) scheduleItems.get(index);
                    clicked.setEnabled(!clicked.isEnabled());
                    img_switch.setImageResource(clicked.isEnabled() ? R.drawable.setting_on : R.drawable.setting_off);
                    saveSchedules();
                }
            });
            scheduleList.addView(row);
        }
    }

    /**
     * Writes the schedules back in the order and format loadSchedules reads.
     */
    public void saveSchedules() {
        String savetext = "";
        for (int i = 0; i < scheduleItems.size(); i++) {
            ScheduleItem item = (ScheduleItem) scheduleItems.get(i);
            savetext += item.isEnabled() + "_" + item.getStartHour() + "_" + item.getStartMinute() + "_"
                    + item.getEndHour() + "_" + item.getEndMinute() + "_" + item.getSwitchMode() + "_"
                    + item.getRecoveryMode() + "@";
        }
        dataManager.setValue("NEW_VALUE_1", savetext);
    }

    /**
     * Pads hour and minute to two digits, so 8 and 5 give "08:05".
     */
    private String formatTime(int hour, int minute) {
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }

    /**
     * The mode's name, built-ins localised; empty when no mode has this id.
     */
    private String modeName(String modeId) {
        ArrayList list = dataManager.getModeList(modeId);
        if (list.size() == 0) {
            return "";
        }
        String name = ((AppItem) list.get(0)).getName();
        if (name.equals("Normal Mode")) {
            return getString(R.string.mode_normal);
        } else if (name.equals("Sleep Mode")) {
            return getString(R.string.mode_sleep);
        } else if (name.equals("Extra Mode")) {
            return getString(R.string.mode_extra);
        }
        return name;
    }

    /**
     * Applies the mode to the device: wifi, bluetooth, brightness ("1000" automatic, else a percent
     * of 255), screen timeout, sync, haptic feedback and the ringer. Mobile data cannot be switched
     * by an app, so it stays a stored field.
     */
    public static void applyMode(Context context, AppItem mode) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(mode.getWifi().equals("1"));

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (mode.getBluetooth().equals("1")) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }

        ContentResolver resolver = context.getContentResolver();
        if (mode.getBrightness().equals("1000")) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    Integer.parseInt(mode.getBrightness()) * 255 / 100);
        }

        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis(mode.getScreenTimeout()));

        ContentResolver.setMasterSyncAutomatically(mode.getSync().equals("1"));

        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED,
                mode.getHapticFeedback().equals("1") ? 1 : 0);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(mode.getSound().equals("1") ? AudioManager.RINGER_MODE_NORMAL
                : AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * "15s", "30s", "1m", "2m", "5m", "10m" or "30m" in milliseconds: seconds end in 's', the rest
     * are minutes.
     */
    private static int timeoutMillis(String timeout) {
        int n = Integer.parseInt(timeout.substring(0, timeout.length() - 1));
        if (timeout.endsWith("s")) {
            return n * 1000;
        }
        return n * 60 * 1000;
    }
}
