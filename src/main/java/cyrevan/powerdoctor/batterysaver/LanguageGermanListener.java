/*
 * Click handler for the German choice. Unless optionValue is already "de", it calls
 * changeLanguage("de") on the SettingActivity and stores "de" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageGermanListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageGermanListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("de")) {
            settingActivity.changeLanguage("de");
            dialog.appPref.setValue("LANGUAGE", "de");
    	}
        dialog.dialog.dismiss();
    }
}
