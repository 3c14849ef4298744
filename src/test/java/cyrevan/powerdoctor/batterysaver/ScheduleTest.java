/*
 * Robolectric tests that build SaveModeSettingActivity, ScheduleItemActivity and
 * BatterySaverActivity directly, drive them through clicks, then check what AppPreferences stored
 * and what the screens show. The mode list dialog is worked by tapMode, which clicks a row built
 * from the dialog's adapter. On the settings screen a tapped row opens a second dialog, confirmed
 * with Set or dismissed with Cancel, while the schedule screen takes the row at once. Schedules
 * live in NEW_VALUE_1 as @-terminated entries joined by _: enabled flag, start hour, start minute,
 * end hour, end minute, switch mode and recovery mode.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cyrevan.powerdoctor.batterysaver.activity.BatterySaverActivity;
import cyrevan.powerdoctor.batterysaver.activity.SaveModeSettingActivity;
import cyrevan.powerdoctor.batterysaver.activity.ScheduleItemActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/**
 * The save-mode settings screen and the schedule screen, driven through their own views.
 * Built-in modes: position 0 is Normal (id 1), 1 Sleep (id 2), 2 Extra (id 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int imageOf(ImageView v) {
        // Compares by the drawable resource the ImageView was set from, which Robolectric records.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Taps a mode row in the mode list dialog the last click opened; returns that dialog. */
    private static Dialog tapMode(int position) {
        // Whether the tap closes the dialog depends on the screen, so the dialog is returned for
        // callers to check.
        return tapMode(ShadowDialog.getLatestDialog(), position);
    }

    private static Dialog tapMode(Dialog list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.list_view_save_mode);
        // The row view comes from the adapter because the dialog's list may have no laid-out
        // children.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return list;
    }

    private static ScheduleItemActivity openSchedule(Intent intent) {
        // An empty intent opens the screen for a new schedule; isEdit and modeEdit open an
        // existing entry by its index.
        return Robolectric.buildActivity(ScheduleItemActivity.class, intent).setup().get();
    }

    @Test
    public void autoRunToggles() {
        SaveModeSettingActivity a = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();
        ImageView img = (ImageView) a.findViewById(R.id.img_auto_start_save_mode);
        // Auto-run starts off; one click stores true and swaps the icon.
        assertEquals(R.drawable.setting_off, imageOf(img));

        a.findViewById(R.id.ll_auto_start_save_mode).performClick();

        assertEquals("true", prefs.getValue("AUTO_RUN_BATTERY_SAVE"));
        assertEquals(R.drawable.setting_on, imageOf(img));
    }

    @Test
    public void pickModeAndLevel() {
        SaveModeSettingActivity a = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();

        a.findViewById(R.id.ll_saving_mode_content).performClick();
        // Tapping Extra Mode opens the confirm dialog. Cancel closes only that dialog, leaving the
        // list open for another pick.
        Dialog list = tapMode(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(list.isShowing());
        tapMode(list, 1);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Set on the Sleep Mode confirm stores its id, 2, and closes both dialogs.
        edit.findViewById(R.id.btn_set).performClick();

        assertEquals("2", prefs.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals(a.getString(R.string.mode_sleep), text(a, R.id.tv_saving_mode_content));
        assertFalse(edit.isShowing());
        assertFalse(list.isShowing());

        a.findViewById(R.id.ll_saving_when_content).performClick();
        Dialog level = ShadowDialog.getLatestDialog();
        level.findViewById(R.id.fl_level_30).performClick();

        // The level is stored with its percent sign, exactly as shown.
        assertEquals("30%", prefs.getValue("BATTERY_SAVE_LEVEL"));
        assertEquals("30%", text(a, R.id.tv_saving_when_content));
        assertFalse(level.isShowing());
    }

    @Test
    public void addScheduleWithPickedTimeAndModes() {
        ScheduleItemActivity s = openSchedule(new Intent());

        // The start time, picked on the time picker's dial and confirmed with OK.
        s.findViewById(R.id.btn_start_time).performClick();
        // The picker is shown as a fragment; running pending transactions attaches it so it can be
        // found by its tag.
        s.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) s.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker)).setTime(new Timepoint(22, 30));
        picker.getDialog().findViewById(R.id.ok).performClick();
        assertEquals("22:30", text(s, R.id.tv_start_time_pick));

        s.findViewById(R.id.ll_on_time_switch).performClick();
        tapMode(2);
        s.findViewById(R.id.ll_on_time_recovery).performClick();
        Dialog list = tapMode(1);
        // On the schedule screen a tap picks the mode and closes the list straight away.
        assertFalse(list.isShowing());
        assertEquals(s.getString(R.string.mode_extra), text(s, R.id.tv_on_time_switch_content));
        assertEquals(s.getString(R.string.mode_sleep), text(s, R.id.tv_on_time_recovery_content));

        s.findViewById(R.id.icon_add).performClick();

        // The first-run entry stays first, rewritten unpadded.
        assertEquals("false_0_0_8_0_2_1@false_22_30_8_0_3_2@", prefs.getValue("NEW_VALUE_1"));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }

    @Test
    public void editScheduleFromTheList() {
        prefs.setValue("NEW_VALUE_1", "false_0_0_8_0_2_1@true_22_30_6_0_3_1@");
        BatterySaverActivity b = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ((LinearLayout) b.findViewById(R.id.ll_schedule_list)).getChildAt(1).performClick();
        ScheduleItemActivity s = openSchedule(shadowOf(b).getNextStartedActivity());
        assertEquals(s.getString(R.string.edit_alarm), text(s, R.id.title_name));
        assertEquals("22:30", text(s, R.id.tv_start_time_pick));
        assertEquals("06:00", text(s, R.id.tv_end_time_pick));

        s.findViewById(R.id.ll_on_time_recovery).performClick();
        tapMode(1);
        s.findViewById(R.id.icon_add).performClick();

        // Only the recovery field changes, from 1 to 2; the flag, times and switch mode stay.
        assertEquals("false_0_0_8_0_2_1@true_22_30_6_0_3_2@", prefs.getValue("NEW_VALUE_1"));
    }

    @Test
    public void switchScheduleOn() {
        // With nothing stored, row 0 is the first-run entry, and the toggle writes it back
        // enabled.
        BatterySaverActivity b = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ImageView toggle = (ImageView) ((LinearLayout) b.findViewById(R.id.ll_schedule_list))
                .getChildAt(0).findViewById(R.id.img_schedule_switch);

        toggle.performClick();

        assertEquals("true_0_0_8_0_2_1@", prefs.getValue("NEW_VALUE_1"));
        assertEquals(R.drawable.setting_on, imageOf(toggle));
    }

    @Test
    public void deleteSchedule() {
        prefs.setValue("NEW_VALUE_1", "false_0_0_8_0_2_1@true_22_30_6_0_3_1@");
        // modeEdit 0 selects the first stored entry, which delete removes, leaving the second.
        ScheduleItemActivity s = openSchedule(new Intent().putExtra("isEdit", true).putExtra("modeEdit", 0));

        s.findViewById(R.id.icon_delete).performClick();

        assertEquals("true_22_30_6_0_3_1@", prefs.getValue("NEW_VALUE_1"));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }
}
