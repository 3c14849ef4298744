/*
 * Robolectric tests of BatterySaverActivity and the screens it opens. The activity is rebuilt
 * before each test and the main looper idled. The helpers then click rows and dialog buttons,
 * idling after each click so dialogs and list refreshes settle. Robolectric only records started
 * activities, so openAddMode and openFirstSchedule build the recorded intent into a live activity,
 * and saveAndReturn hands its RESULT_OK back by hand so the saver reloads. Results are read from
 * list rows, dialogs, the system settings a mode applies, and the AppPreferences values: the mode
 * list, SAVE_MODE_WILL_RUN and the schedule string NEW_VALUE_1.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cyrevan.powerdoctor.batterysaver.activity.AddModeActivity;
import cyrevan.powerdoctor.batterysaver.activity.BatterySaverActivity;
import cyrevan.powerdoctor.batterysaver.activity.SaveModeSettingActivity;
import cyrevan.powerdoctor.batterysaver.activity.ScheduleItemActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * The Saving mode screen: its modes, Set, adding, editing and deleting a mode, the brightness and
 * timeout dialogs, and the schedules list.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingModesTest {
    private Context app;
    private AppPreferences prefs;
    private BatterySaverActivity saver;
    private ListView list;

    @Before
    public void openSavingModeScreen() {
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
        saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        // Mode rows are read by child index below, which matches the adapter position as long as
        // every row fits and nothing scrolls.
        list = (ListView) saver.findViewById(R.id.list_view_save_mode);
        // Runs work the screen posted during setup before any test reads the list.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rowText(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_save_mode_name)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling lets the click's dismissals and follow-up work finish before the caller checks
        // anything.
        idle();
    }

    /** Follows the started AddModeActivity intent, lets the test fill it, saves and hands the result back. */
    private AddModeActivity openAddMode() {
        // The saver must have started AddModeActivity. Building from that same intent keeps the
        // extras the saver attached, which is how the edit test finds the stored name prefilled.
        Intent started = shadowOf(saver).getNextStartedActivity();
        assertEquals(AddModeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddModeActivity.class, started).setup().get();
    }

    private void saveAndReturn(AddModeActivity add) {
        add.findViewById(R.id.icon_save).performClick();
        // Saving finishes the add screen with RESULT_OK, but Robolectric does not pass that result
        // on.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // receiveResult matches this intent's component against activities the saver started for a
        // result and calls its onActivityResult, after which the list shows the saved mode.
        shadowOf(saver).receiveResult(new Intent(saver, AddModeActivity.class), Activity.RESULT_OK, null);
        idle();
    }

    private void addStoredMode() {
        // Writes a fourth mode with id 4 straight into preferences, bypassing the add screen, then
        // reloads the saver so the mode shows as row 3.
        ArrayList modes = prefs.getSaveModes();
        modes.add(new AppItem("4", "Work", "0", "10", "30s", "0", "1", "0", "0", "1"));
        prefs.setSaveModes(modes);
        saver.loadModes();
        idle();
    }

    private Dialog longPressRow(int position) {
        list.getChildAt(position).performLongClick();
        idle();
        // getLatestDialog stays null until some dialog has been shown, which is how the built-in
        // rows are proven to open no menu.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsTheThreeBuiltInModes() {
        assertEquals(3, list.getChildCount());
        assertEquals("Normal Mode", rowText(0));
        assertEquals("Sleep Mode", rowText(1));
        assertEquals("Extra Mode", rowText(2));
    }

    @Test
    public void setAppliesTheTappedModeToTheDevice() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wifi starts on, so switching it off is visible.
        wifi.setWifiEnabled(true);

        // Position 1 is Sleep Mode; tapping it opens an info dialog whose Set button applies the
        // mode.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Sleep Mode", ((TextView) info.findViewById(R.id.title_dialog)).getText().toString());
        click(info, R.id.btn_set);

        assertFalse(info.isShowing());
        // Set closes the dialog and applies Sleep Mode: wifi off, manual brightness at 2 and a
        // 15000 ms timeout.
        assertFalse(wifi.isWifiEnabled());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(2, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void addedModeIsStoredAndListed() {
        saver.findViewById(R.id.icon_add).performClick();
        AddModeActivity add = openAddMode();
        ((EditText) add.findViewById(R.id.edt_mode_name)).setText("Work_day @ desk");
        // Clicking the Bluetooth row turns it on, which the stored mode reports as 1.
        add.findViewById(R.id.ll_bluetooth).performClick();
        saveAndReturn(add);

        // The new mode takes id 4, after the three built-ins, and shows as row 3.
        assertEquals(4, list.getChildCount());
        assertEquals("Work_day @ desk", rowText(3));
        AppItem added = (AppItem) prefs.getModeList("4").get(0);
        assertEquals("Work_day @ desk", added.getName());
        assertEquals("1", added.getBluetooth());
    }

    @Test
    public void editedModeIsStoredAndListed() {
        addStoredMode();
        // The added row's long-press menu offers Edit, which opens the add screen prefilled from
        // the stored mode.
        click(longPressRow(3), R.id.edit);
        AddModeActivity add = openAddMode();
        assertEquals("Work", ((EditText) add.findViewById(R.id.edt_mode_name)).getText().toString());
        ((EditText) add.findViewById(R.id.edt_mode_name)).setText("Travel");
        add.findViewById(R.id.ll_wifi).performClick();
        saveAndReturn(add);

        // Editing replaces the mode in place, so there are still four rows, and id 4 now holds the
        // new name with wifi at 1.
        assertEquals(4, list.getChildCount());
        assertEquals("Travel", rowText(3));
        AppItem edited = (AppItem) prefs.getModeList("4").get(0);
        assertEquals("Travel", edited.getName());
        assertEquals("1", edited.getWifi());
    }

    @Test
    public void onlyAddedModesOpenTheEditMenuAndCanBeDeleted() {
        addStoredMode();
        // None of the three built-in rows opens a menu. No dialog has been shown yet in this test,
        // so the latest dialog stays null.
        for (int i = 0; i < 3; i++) {
            assertNull(longPressRow(i));
        }
        click(longPressRow(3), R.id.delete);

        // Deleting id 4 removes both its row and its stored entry, leaving the built-ins.
        assertEquals(3, list.getChildCount());
        assertEquals("Extra Mode", rowText(2));
        assertEquals(3, prefs.getSaveModes().size());
        assertTrue(prefs.getModeList("4").isEmpty());
        // Afterwards SAVE_MODE_WILL_RUN reads 1, and the schedule string holds the single
        // first-run entry in zero-padded form.
        assertEquals("1", prefs.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals("false_00_00_08_00_2_1@", prefs.getValue("NEW_VALUE_1"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapListRow(int position) {
        ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_save_mode);
        // The row view comes from the adapter rather than the list's children, so the click works
        // whether or not the dialog's list has been laid out.
        modes.performItemClick(modes.getAdapter().getView(position, null, modes), position, position);
    }

    private ScheduleItemActivity openFirstSchedule() {
        ((android.view.ViewGroup) saver.findViewById(R.id.ll_schedule_list)).getChildAt(0).performClick();
        return Robolectric.buildActivity(ScheduleItemActivity.class, shadowOf(saver).getNextStartedActivity()).setup().get();
    }

    @Test
    public void deletingAModeInUseLeavesNormalModeInItsPlace() {
        // Creates Gym, id 4, then chooses it everywhere a mode can be picked: as the auto-save
        // mode at 15%, and as the first schedule's on-time switch mode.
        saver.findViewById(R.id.icon_add).performClick();
        AddModeActivity add = openAddMode();
        ((EditText) add.findViewById(R.id.edt_mode_name)).setText("Gym");
        saveAndReturn(add);

        SaveModeSettingActivity setting = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_saving_when_content).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.fl_level_15);
        setting.findViewById(R.id.ll_saving_mode_content).performClick();
        tapListRow(3);
        // Tapping a row in the save-mode dialog opens a second dialog, and its Set button confirms
        // the choice.
        click(ShadowDialog.getLatestDialog(), R.id.btn_set);

        ScheduleItemActivity schedule = openFirstSchedule();
        schedule.findViewById(R.id.ll_on_time_switch).performClick();
        // In the schedule screen a tapped row is taken at once, with no confirm step.
        tapListRow(3);
        schedule.findViewById(R.id.icon_add).performClick();
        // The schedule screen's save result is handed back by hand so the saver redraws its
        // schedule row.
        shadowOf(saver).receiveResult(new Intent(saver, ScheduleItemActivity.class), Activity.RESULT_OK, null);
        idle();
        // The fifth field now holds 4, the switch mode; the sixth still holds 1, the recovery
        // mode.
        assertEquals("false_0_0_8_0_4_1@", prefs.getValue("NEW_VALUE_1"));

        click(longPressRow(3), R.id.delete);

        // Deleting Gym puts Normal Mode, id 1, wherever Gym was chosen. That covers the auto-save
        // mode, the schedule's switch field, every label and the checked row in the mode dialog,
        // while the 15% level stays as it was.
        assertEquals("1", prefs.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals("false_0_0_8_0_1_1@", prefs.getValue("NEW_VALUE_1"));
        assertEquals("Normal Mode / Normal Mode", text(saver, R.id.tv_schedule_modes));
        schedule = openFirstSchedule();
        assertEquals("Normal Mode", text(schedule, R.id.tv_on_time_switch_content));
        assertEquals("Normal Mode", text(schedule, R.id.tv_on_time_recovery_content));
        setting = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();
        assertEquals("Normal Mode", text(setting, R.id.tv_saving_mode_content));
        assertEquals("15%", text(setting, R.id.tv_saving_when_content));
        setting.findViewById(R.id.ll_saving_mode_content).performClick();
        ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_save_mode);
        assertEquals(android.view.View.VISIBLE, modes.getAdapter().getView(0, null, modes)
                .findViewById(R.id.img_save_mode_check).getVisibility());
    }

    @Test
    public void brightnessAndTimeoutDialogsHandBackTheTappedRow() {
        // Built without an intent, the add screen opens empty.
        AddModeActivity add = Robolectric.buildActivity(AddModeActivity.class).setup().get();

        add.findViewById(R.id.ll_brightness).performClick();
        Dialog brightness = ShadowDialog.getLatestDialog();
        // Choosing a row closes the dialog and writes its label back into the add screen.
        click(brightness, R.id.fl_brightness_80);
        assertFalse(brightness.isShowing());
        assertEquals("80%", ((TextView) add.findViewById(R.id.tv_brightness_value)).getText().toString());

        add.findViewById(R.id.ll_screen_timeout).performClick();
        Dialog timeout = ShadowDialog.getLatestDialog();
        click(timeout, R.id.fl_timeout_5);
        assertFalse(timeout.isShowing());
        assertEquals("5 minutes", ((TextView) add.findViewById(R.id.tv_screen_timeout_value)).getText().toString());
    }

    @Test
    public void schedulesListShowsAStoredScheduleAndItsSwitchStoresEnabled() {
        // The value is stored before a new saver is built, so the schedule list is drawn from it.
        prefs.setValue("NEW_VALUE_1", "false_22_30_6_0_2_1@");
        saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        idle();
        android.view.View row = ((android.view.ViewGroup) saver.findViewById(R.id.ll_schedule_list)).getChildAt(0);
        // Hours and minutes are zero-padded for display, so 22_30_6_0 reads 22:30 - 06:00, and
        // mode ids 2 and 1 show as Sleep Mode / Normal Mode.
        assertEquals("22:30 - 06:00", ((TextView) row.findViewById(R.id.tv_schedule_time)).getText().toString());
        assertEquals("Sleep Mode / Normal Mode", ((TextView) row.findViewById(R.id.tv_schedule_modes)).getText().toString());

        row.findViewById(R.id.img_schedule_switch).performClick();
        // The switch flips only the leading enabled flag.
        assertEquals("true_22_30_6_0_2_1@", prefs.getValue("NEW_VALUE_1"));

        row.performClick();
        Intent edit = shadowOf(saver).getNextStartedActivity();
        assertEquals(ScheduleItemActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
        // A row click opens the schedule screen in edit mode, with modeEdit holding the row's
        // index, here 0.
        assertEquals(0, edit.getIntExtra("modeEdit", -1));
    }
}
