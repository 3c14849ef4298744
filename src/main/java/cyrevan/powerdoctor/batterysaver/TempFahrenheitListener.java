package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class TempFahrenheitListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    TempFahrenheitListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	// Writes TEMP_UNIT "2" and refreshes the settings screen only when the stored unit,
    	// optionValue, is not Fahrenheit already. The dialog closes either way.
    	if (!optionValue.equals("2")) {
            dialog.appPref.setValue("TEMP_UNIT", "2");
            settingActivity.updateTempUnit(2);
    	}
        dialog.dialog.dismiss();
    }
}
