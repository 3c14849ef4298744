/*
 * Click handler for the Turkish choice. Unless optionValue is already "tr", it calls
 * changeLanguage("tr") on the SettingActivity and stores "tr" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageTurkishListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageTurkishListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("tr")) {
            settingActivity.changeLanguage("tr");
            dialog.appPref.setValue("LANGUAGE", "tr");
    	}
        dialog.dialog.dismiss();
    }
}
