/*
 * Click handler for the Indonesian choice, coded "in" as Java's Locale spells it. Unless
 * optionValue is already "in", it calls changeLanguage("in") and stores "in" under LANGUAGE, which
 * ActivityQC.init passes to setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageIndonesianListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageIndonesianListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("in")) {
            settingActivity.changeLanguage("in");
            dialog.appPref.setValue("LANGUAGE", "in");
    	}
        dialog.dialog.dismiss();
    }
}
