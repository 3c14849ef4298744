/*
 * Click handler for the English choice. Unless optionValue is already "en", it calls
 * changeLanguage("en") on the SettingActivity and stores "en" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageEnglishListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageEnglishListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("en")) {
            settingActivity.changeLanguage("en");
            dialog.appPref.setValue("LANGUAGE", "en");
    	}
        dialog.dialog.dismiss();
    }
}
