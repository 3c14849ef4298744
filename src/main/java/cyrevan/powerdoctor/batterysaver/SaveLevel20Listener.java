/*
 * One of four matching listeners for the save level dialog, this one for "20%". The value keeps
 * its percent sign because the same string is shown through setSavingWhenText, so
 * BATTERY_SAVE_LEVEL holds text rather than a number.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SaveModeSettingActivity;

/**
 * Stores 20% as the battery level that starts the save mode, shows it and closes the dialog.
 */
class SaveLevel20Listener implements View.OnClickListener {
    final DialogHelper dialog;
    private final SaveModeSettingActivity saveModeSettingActivity;

    SaveLevel20Listener(DialogHelper dialog, SaveModeSettingActivity saveModeSettingActivity) {
        this.dialog = dialog;
        this.saveModeSettingActivity = saveModeSettingActivity;
    }

    @Override
    public void onClick(View v) {
        dialog.appPref.setValue("BATTERY_SAVE_LEVEL", "20%");
        saveModeSettingActivity.setSavingWhenText("20%");
        dialog.dialog.dismiss();
    }
}
