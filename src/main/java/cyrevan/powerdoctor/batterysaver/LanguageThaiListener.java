/*
 * Click handler for the Thai choice. Unless optionValue is already "th", it calls
 * changeLanguage("th") on the SettingActivity and stores "th" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes regardless.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageThaiListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageThaiListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("th")) {
            settingActivity.changeLanguage("th");
            dialog.appPref.setValue("LANGUAGE", "th");
    	}
        dialog.dialog.dismiss();
    }
}
