/*
 * Edits one scheduled mode switch: a start time, an end time, the mode to switch to and the mode
 * to restore, kept as fields and rendered into text views. All schedules share one preference
 * string under NEW_VALUE_1, which loadSchedules parses into scheduleItems and saveSchedules
 * rebuilds and writes back. onCreate loads that list first, because in edit mode it copies item
 * editIndex's values out of it before the views are bound and filled. Picks arrive through
 * setPickedMode and onTimeSet, and the isPickingSwitch and isPickingStart flags decide which field
 * each pick replaces.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.model.ScheduleItem;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * Screen for adding, editing or deleting a scheduled mode switch.
 */

public class ScheduleItemActivity extends Activity implements
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener
{
    private AppPreferences dataManager;

    private FrameLayout rootFrame;

    private LinearLayout backButton;

    private FrameLayout startTimeLayout;

    private FrameLayout endTimeLayout;

    private LinearLayout deleteButton;

    private LinearLayout addButton;

    private LinearLayout switchModeLayout;

    private LinearLayout recoveryModeLayout;

    private TextView switchModeText;

    private TextView recoveryModeText;

    DialogHelper dialogHelper;

    /**
     * Raw list of ScheduleItem objects, one per stored entry in stored order; editIndex indexes
     * into it.
     */
    public ArrayList scheduleItems = new ArrayList();

    com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePickerDialog;

    /**
     * Decides whether onTimeSet replaces the start or the end time; starts as true.
     */
    boolean isPickingStart = true;

    /**
     * Decides whether setPickedMode replaces switchMode or recoveryMode.
     */
    boolean isPickingSwitch = true;

    /**
     * New schedules default to switch mode 2 and recovery mode 1, the same ids as the fallback
     * entry saveSchedules writes.
     */
    int switchMode = 2;

    int recoveryMode = 1;

    /**
     * A new schedule is saved with this value, false unless changed; edit mode copies the stored
     * flag.
     */
    private boolean enabled = false;

    boolean isEdit = false;

    /**
     * Taken from the modeEdit extra; an index past the end of scheduleItems makes get throw
     * IndexOutOfBoundsException in onCreate.
     */
    private int editIndex = 0;

    /**
     * Times default to a 00:00 start and an 08:00 end, matching the fallback entry.
     */
    int startHour = 0;

    int startMinute = 0;

    int endHour = 8;

    int endMinute = 0;

    /**
     * When true and not editing, saveSchedules removes the entry at editIndex instead of appending
     * a new one.
     */
    boolean isDelete = false;

    @Override
    public void onBackPressed()
    {
        this.setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    /**
     * Stores the chosen id in the slot isPickingSwitch selects, then refreshes both mode labels
     * from the ids.
     */
    public void setPickedMode(int modeId)
    {
        if (isPickingSwitch)
        {
            switchMode = modeId;
        }
        else
        {
            recoveryMode = modeId;
        }

        updateModeTexts();
    }

    /**
     * Each id is resolved through getModeList, and the first result's name is compared with the
     * three built-in English names, which are replaced by their localised strings; any other name
     * is shown as stored. Both labels are always rewritten, not just the one that changed.
     */
    public void updateModeTexts()
    {
        AppItem mode;

        mode = (AppItem)dataManager.getModeList(String.valueOf(switchMode)).get(0);

        String modeName = mode.getName();

        if (modeName.equals("Normal Mode"))
        {
            switchModeText.setText(R.string.mode_normal);
        }
        else if (modeName.equals("Sleep Mode"))
        {
            switchModeText.setText(R.string.mode_sleep);
        }
        else if (modeName.equals("Extra Mode"))
        {
            switchModeText.setText(R.string.mode_extra);
        }
        else
        {
            switchModeText.setText(modeName);
        }

        mode = (AppItem)dataManager.getModeList(String.valueOf(recoveryMode)).get(0);

        modeName = mode.getName();

        if (modeName.equals("Normal Mode"))
        {
            recoveryModeText.setText(R.string.mode_normal);
        }
        else if (modeName.equals("Sleep Mode"))
        {
            recoveryModeText.setText(R.string.mode_sleep);
        }
        else if (modeName.equals("Extra Mode"))
        {
            recoveryModeText.setText(R.string.mode_extra);
        }
        else
        {
            recoveryModeText.setText(modeName);
        }
    }

    /**
     * Created during field initialisation with this activity, before onCreate; bindViews attaches
     * it to every clickable view.
     */
    View.OnClickListener clickListener = new ScheduleClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity);
        dataManager = new AppPreferences(getApplicationContext());

        // Must run before the extras are read, since edit mode copies its values from
        // scheduleItems.get(editIndex).
        loadSchedules();

        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            isEdit = extras.getBoolean("isEdit", false);

            if (isEdit)
            {
                editIndex = extras.getInt("modeEdit", 0);

                enabled = ((ScheduleItem)scheduleItems.get(editIndex)).isEnabled();

                startHour = ((ScheduleItem)scheduleItems.get(editIndex))
                        .getStartHour();

                startMinute = ((ScheduleItem)scheduleItems.get(editIndex))
                        .getStartMinute();

                endHour = ((ScheduleItem)scheduleItems.get(editIndex)).getEndHour();

                endMinute = ((ScheduleItem)scheduleItems.get(editIndex)).getEndMinute();

                switchMode = ((ScheduleItem)scheduleItems.get(editIndex))
                        .getSwitchMode();

                recoveryMode = ((ScheduleItem)scheduleItems.get(editIndex))
                        .getRecoveryMode();
            }
        }

        // Runs only after the edit values are copied, so applyTheme sees isEdit and both update
        // methods render the stored schedule rather than the defaults.
        bindViews();
        applyTheme();
        updateModeTexts();
        updateTimeTexts();

    }

    /**
     * Pads each hour and minute below 10 with a leading zero and joins them as HH:MM. For example,
     * startHour 8 and startMinute 5 give 08:05, and endHour 23 with endMinute 30 give 23:30.
     */
    private void updateTimeTexts()
    {
        String endMinuteText = "";
        String startMinuteText = "";
        String endHourText = "";
        String startHourText = "";
        if (startMinute < 10)
        {
            startMinuteText = "0" + startMinute + "";
        }
        else
        {
            startMinuteText = "" + startMinute + "";
        }

        if (startHour < 10)
        {
            startHourText = "0" + startHour + "";
        }
        else
        {
            startHourText = "" + startHour + "";
        }

        TextView tv = ((TextView)findViewById(R.id.tv_start_time_pick));
        tv.setText(startHourText + ":" + startMinuteText);

        if (endMinute < 10)
        {
            endMinuteText = "0" + endMinute + "";
        }
        else
        {
            endMinuteText = "" + endMinute + "";
        }

        if (endHour < 10)
        {
            endHourText = "0" + endHour + "";
        }
        else
        {
            endHourText = "" + endHour + "";
        }

        tv = ((TextView)findViewById(R.id.tv_end_time_pick));
        tv.setText(endHourText + ":" + endMinuteText);
    }

    /**
     * Rebuilds scheduleItems from NEW_VALUE_1. Each entry's seven fields are, in order, enabled,
     * start hour, start minute, end hour, end minute, switch mode and recovery mode, matching the
     * ScheduleItem constructor. For example, 'false_00_00_08_00_2_1@' yields one disabled item
     * from 00:00 to 08:00 that switches to mode 2 and back to 1. An entry with fewer than seven
     * fields throws ArrayIndexOutOfBoundsException; extra fields are ignored.
     */
    private void loadSchedules()
    {
        if (scheduleItems != null)
        {
            scheduleItems.clear();
        }

        // Entries are separated by '@', their fields by '_'
        String raw = dataManager.getValue("NEW_VALUE_1");

        // split drops trailing empty strings, so the final '@' adds no empty entry. An empty
        // stored value still yields one empty element, and that element throws on fields[1].
        String[] entries = raw.split("@");
        for (int i = 0; i < entries.length; i++)
        {
            String[] fields = entries[i].split("_");
            ScheduleItem item = new ScheduleItem(fields[0], fields[1], fields[2],
                    fields[3], fields[4], fields[5], fields[6]);
            scheduleItems.add(item);
        }
    }

    /**
     * Applies the screen's state to scheduleItems, then serialises the whole list back into
     * NEW_VALUE_1 in the format loadSchedules reads, with every entry ending in '@'. In edit mode
     * item editIndex is overwritten in place; otherwise a new item is appended.
     */
    final void saveSchedules()
    {
        if (isEdit)
        {
            ((ScheduleItem)scheduleItems.get(editIndex)).setEnabled(enabled);

            ((ScheduleItem)scheduleItems.get(editIndex))
                    .setStartHour(String.valueOf(startHour));

            ((ScheduleItem)scheduleItems.get(editIndex))
                    .setStartMinute(String.valueOf(startMinute));

            ((ScheduleItem)scheduleItems.get(editIndex))
                    .setEndHour(String.valueOf(endHour));

            ((ScheduleItem)scheduleItems.get(editIndex))
                    .setEndMinute(String.valueOf(endMinute));
            ((ScheduleItem)scheduleItems.get(editIndex))
                    .setSwitchMode(String.valueOf(switchMode));

            ((ScheduleItem)scheduleItems.get(editIndex))
                    .setRecoveryMode(String.valueOf(recoveryMode));
        }
        else
        {
            if (isDelete)
            {
                scheduleItems.remove(editIndex);
            }
            else
            {
                scheduleItems.add(new ScheduleItem(String.valueOf(enabled),
                        String.valueOf(startHour),
                        String.valueOf(startMinute), String.valueOf(endHour),
                        String.valueOf(endMinute), String.valueOf(switchMode),
                        String.valueOf(recoveryMode)));
            }
        }

        String savetext = "";

        if (scheduleItems != null)
        {
            for (int i = 0; i < scheduleItems.size(); i++)
            {
                if (isDelete && editIndex == i)
                {
                    // Skip the entry being deleted
                }
                else
                {
                    // isEnabled concatenates as true or false, and numbers are written without
                    // padding. For example, an enabled 8:05 to 23:30 schedule switching to 2 and
                    // back to 1 becomes true_8_5_23_30_2_1@.
                    savetext += ((ScheduleItem)scheduleItems.get(i)).isEnabled() + "_"
                            + ((ScheduleItem)scheduleItems.get(i)).getStartHour() + "_"
                            + ((ScheduleItem)scheduleItems.get(i)).getStartMinute() + "_"
                            + ((ScheduleItem)scheduleItems.get(i)).getEndHour() + "_"
                            + ((ScheduleItem)scheduleItems.get(i)).getEndMinute() + "_"
                            + ((ScheduleItem)scheduleItems.get(i)).getSwitchMode() + "_"
                            + ((ScheduleItem)scheduleItems.get(i)).getRecoveryMode() + "@";
                }
            }
        }

        // An empty result would leave a value that loadSchedules cannot parse, so a single default
        // entry is written in its place.
        if (savetext.length() > 0)
        {
            dataManager.setValue(
                    "NEW_VALUE_1", savetext);
        }
        else
        {
            // Holds the same values as the field defaults: disabled, 00:00 to 08:00, switch mode
            // 2, recovery mode 1.
            dataManager.setValue(
                    "NEW_VALUE_1", "false_00_00_08_00_2_1@");
        }
    }

    /**
     * Sets fonts, changes the title to edit_alarm in edit mode and picks the delete button's icon.
     * It then colours the status bar and root background the same way as the settings screen.
     */
    public void applyTheme()
    {
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");

        tf = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");

        TextView tvTitle = (TextView)this.findViewById(R.id.title_name);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_start_time);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_start_time_pick);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_end_time);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_end_time_pick);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_on_time_switch_title);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_on_time_switch_content);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_on_time_recovery_title);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_on_time_recovery_content);
        tvTitle.setTypeface(tf);

        if (isEdit)
        {
            TextView tv = ((TextView)this.findViewById(R.id.title_name));
            tv.setText(R.string.edit_alarm);
        }

        // For a new schedule the delete button shows ic_close instead; in both cases the icon is
        // tinted white below.
        if (!isEdit)
        {
            ((ImageView)findViewById(R.id.img_icon_delete)).setImageResource(R.drawable.ic_close);
        }

        ((ImageView)findViewById(R.id.img_icon_delete)).setColorFilter(Color.WHITE);

        // set statusbar background color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // From Lollipop the window colours the status bar itself; older versions size and
            // colour the statusBarBackground view through tintStatusBar.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }
        else
        {
            tintStatusBar(this.findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        rootFrame.setBackgroundColor(ActivityQC.themeColor1);
    }

    /**
     * On KitKat and later, the status bar is made translucent and the given view is sized to the
     * bar's height and coloured behind it; below KitKat nothing changes.
     */
    public void tintStatusBar(View statusBar, int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();

            statusBar.getLayoutParams().height = statusBarHeight;
            statusBar.setBackgroundColor(color);
        }
    }

    /**
     * Called by the picker dialog with the chosen time; the seconds value is ignored.
     * isPickingStart decides which pair is replaced, then both time labels are redrawn.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute, int second)
    {
        if (isPickingStart)
        {
            startHour = hour;
            startMinute = minute;
        }
        else
        {
            endHour = hour;
            endMinute = minute;
        }

        updateTimeTexts();
    }

    /**
     * Resolves the platform status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource id lookup finds nothing.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Must run before applyTheme and the update methods, which use rootFrame, switchModeText and
     * recoveryModeText. All seven clickable views share the same clickListener.
     */
    public void bindViews()
    {
        this.rootFrame = (FrameLayout)findViewById(R.id.frameview);

        this.backButton = (LinearLayout)findViewById(R.id.icon_back);

        this.startTimeLayout = (FrameLayout)findViewById(R.id.btn_start_time);

        this.endTimeLayout = (FrameLayout)findViewById(R.id.btn_end_time);

        this.deleteButton = (LinearLayout)findViewById(R.id.icon_delete);

        this.addButton = (LinearLayout)findViewById(R.id.icon_add);

        this.switchModeLayout = (LinearLayout)findViewById(R.id.ll_on_time_switch);

        this.recoveryModeLayout = (LinearLayout)findViewById(R.id.ll_on_time_recovery);

        this.switchModeText = (TextView)findViewById(R.id.tv_on_time_switch_content);

        this.recoveryModeText = (TextView)findViewById(R.id.tv_on_time_recovery_content);

        this.backButton.setOnClickListener(this.clickListener);

        this.startTimeLayout.setOnClickListener(this.clickListener);

        this.endTimeLayout.setOnClickListener(this.clickListener);

        this.deleteButton.setOnClickListener(this.clickListener);

        this.addButton.setOnClickListener(this.clickListener);

        this.switchModeLayout.setOnClickListener(this.clickListener);

        this.recoveryModeLayout.setOnClickListener(this.clickListener);
    }
}
