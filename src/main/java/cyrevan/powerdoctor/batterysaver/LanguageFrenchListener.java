/*
 * Click handler for the French choice. Unless optionValue is already "fr", it calls
 * changeLanguage("fr") on the SettingActivity and stores "fr" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageFrenchListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageFrenchListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("fr")) {
            settingActivity.changeLanguage("fr");
            dialog.appPref.setValue("LANGUAGE", "fr");
    	}
        dialog.dialog.dismiss();
    }
}
