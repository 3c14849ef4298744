/*
 * Celsius row of the temperature unit dialog. The unit is written as the string "1" to TEMP_UNIT
 * and passed as the int 1 to updateTempUnit, so the stored value and the screen agree.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

/**
 * Stores Celsius (TEMP_UNIT "1"), shows it on the settings screen and closes the dialog.
 */
class TempCelsiusListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final SettingActivity settingActivity;

    TempCelsiusListener(DialogHelper dialog, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        dialog.appPref.setValue("TEMP_UNIT", "1");
        settingActivity.updateTempUnit(1);
        dialog.dialog.dismiss();
    }
}
