/*
 * Drives the settings screen under Robolectric through real clicks and checks what each row leaves
 * behind: stored preferences, row texts and images, dialogs, broadcasts and started intents. Every
 * helper and the activity share the same test application, so a value the test writes through
 * prefs before setup is what the screen reads, and a value the screen stores can be read back at
 * once. After each click the main looper is idled, so work posted by the click has run before
 * anything is asserted. Dialog rows are reached through the latest dialog Robolectric saw shown.
 */
package cyrevan.powerdoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cyrevan.powerdoctor.batterysaver.activity.SaveModeSettingActivity;
import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;
import cyrevan.powerdoctor.batterysaver.activity.UnplugActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.widget.MyAdminReceiver;

/**
 * The settings screen as the drawer opens it: each row and its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    /**
     * FIRST_SHOW is written before setup because, as the first-run test shows, the first-run
     * dialog is decided during setup.
     */
    private SettingActivity open(boolean firstRun) {
        prefs.setValue("FIRST_SHOW", firstRun ? "true" : "false");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog that was clicked in, so a caller can check afterwards whether the click
     * closed it.
     */
    private Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Gives the resource id the row's drawable was made from, so it can be compared with
     * R.drawable constants.
     */
    private int image(SettingActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next started intent off the queue, so two calls see two different starts
     * in the order they happened.
     */
    private Intent nextStarted(SettingActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void themeChangeRecoloursAndPersists() {
        // needsRecreate is static and outlives a test, so it is cleared first to prove this click
        // is what sets it.
        ActivityQC.needsRecreate = false;
        SettingActivity activity = open(false);
        click(activity, R.id.fl_themes);
        assertFalse(clickInDialog(R.id.ll_theme_pink).isShowing());

        int pink = app.getColor(R.color.color_pink_1);
        // The pink theme is stored as "3".
        assertEquals("3", prefs.getValue("THEMES"));
        assertEquals("Pink", text(activity, R.id.tv_themes));
        assertEquals(pink, ((ColorDrawable) activity.findViewById(R.id.frameview).getBackground()).getColor());
        assertTrue(ActivityQC.needsRecreate);

        // A fresh screen reads the stored theme, so the colour survives a reopen.
        SettingActivity reopened = open(false);
        assertEquals(pink, ((ColorDrawable) reopened.findViewById(R.id.frameview).getBackground()).getColor());
    }

    @Test
    public void languageChangeStoresLanguageAndRecreates() {
        // The controller is kept because after a recreate controller.get() returns the new
        // instance, which assertNotSame then tells apart from the old one.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        click(activity, R.id.fl_language);
        clickInDialog(R.id.fl_hindi);

        assertEquals("hi", prefs.getValue("LANGUAGE"));
        assertEquals("hi", activity.getResources().getConfiguration().locale.getLanguage());
        assertNotSame(activity, controller.get());
    }

    @Test
    public void temperatureUnitShowsInRow() {
        SettingActivity activity = open(false);
        assertEquals(app.getString(R.string.celsius), text(activity, R.id.tv_temperature_unit));

        click(activity, R.id.fl_temp);
        clickInDialog(R.id.fl_f);
        // TEMP_UNIT "2" means Fahrenheit and "1" Celsius, as the two round trips show.
        assertEquals("2", prefs.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.fahrenheit), text(activity, R.id.tv_temperature_unit));

        click(activity, R.id.fl_temp);
        clickInDialog(R.id.fl_c);
        assertEquals("1", prefs.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.celsius), text(activity, R.id.tv_temperature_unit));
    }

    @Test
    public void notificationToggleFlipsPreferenceImageAndTellsService() {
        SettingActivity activity = open(false);
        assertEquals(R.drawable.setting_on, image(activity, R.id.img_open_notification));

        click(activity, R.id.fl_open_notification_btn_on_off);
        assertEquals("false", prefs.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(R.drawable.setting_off, image(activity, R.id.img_open_notification));
        // Index 0 works because this click is the first broadcast sent in this test.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("NOTIFICATION_UPDATE", update.getAction());

        // Tapping the row itself toggles the value too, not only its switch.
        click(activity, R.id.fl_open_notification);
        assertEquals("true", prefs.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(R.drawable.setting_on, image(activity, R.id.img_open_notification));
    }

    @Test
    public void fastChargeOpensUnplugToSetThenToCheckThePin() {
        SettingActivity activity = open(false);
        // With no PIN stored the screen asks UnplugActivity for MODE 1; once UNLOCK_PIN holds a
        // value it asks for MODE 2.
        click(activity, R.id.fl_fast_charge);
        Intent first = nextStarted(activity);
        assertEquals(UnplugActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("MODE", 0));

        prefs.setValue("UNLOCK_PIN", "1234");
        click(activity, R.id.fl_fast_charge);
        assertEquals(2, nextStarted(activity).getIntExtra("MODE", 0));
    }

    @Test
    public void screenLockAsksForAdminAndRemovesItWhenActive() {
        prefs.setValue("FIRST_SHOW", "false");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
        click(activity, R.id.fl_screen_lock);
        Intent ask = nextStarted(activity);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        // Marking the admin active only in the shadow changes nothing on screen until pause and
        // resume let the row read the state again.
        shadowOf(dpm).setActiveAdmin(admin);
        controller.pause().resume();
        assertEquals(R.drawable.setting_on, image(activity, R.id.img_screen_lock_btn));
        click(activity, R.id.fl_screen_lock_btn);
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(R.drawable.setting_off, image(activity, R.id.img_screen_lock_btn));
    }

    @Test
    public void autoRunSwitchedInSaveModeScreenShowsOnReturn() {
        prefs.setValue("FIRST_SHOW", "false");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        // Two trips through the save mode screen: each tap flips AUTO_RUN_BATTERY_SAVE, first to
        // "true", then back to "false".
        for (String expected : new String[]{"true", "false"}) {
            click(activity, R.id.fl_save_mode);
            SaveModeSettingActivity saveMode = Robolectric.buildActivity(SaveModeSettingActivity.class,
                    nextStarted(activity)).setup().get();
            // The settings screen is paused and stopped as it would be while covered, so the
            // restart below shows the row is refreshed on return.
            controller.pause().stop();
            saveMode.findViewById(R.id.ll_auto_start_save_mode).performClick();
            saveMode.onBackPressed();
            controller.restart().start().resume();
            assertEquals(expected, prefs.getValue("AUTO_RUN_BATTERY_SAVE"));
            assertEquals(expected.equals("true") ? R.drawable.setting_on : R.drawable.setting_off,
                    image(activity, R.id.img_auto_start_save_mode));
        }
    }

    @Test
    public void firstRunDialogShowsOnceAndTryNowOpensUnplug() {
        SettingActivity activity = open(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // FIRST_SHOW is cleared as soon as the dialog shows, before the user answers it.
        assertEquals("false", prefs.getValue("FIRST_SHOW"));

        clickInDialog(R.id.btn_try_now);
        assertFalse(dialog.isShowing());
        assertEquals(1, nextStarted(activity).getIntExtra("MODE", 0));

        // A second screen built after that shows no dialog, so the shown count stays at one.
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
