/*
 * Click handler for the Spanish choice. Unless optionValue is already "es", it calls
 * changeLanguage("es") on the SettingActivity and stores "es" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageSpanishListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageSpanishListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("es")) {
            settingActivity.changeLanguage("es");
            dialog.appPref.setValue("LANGUAGE", "es");
    	}
        dialog.dialog.dismiss();
    }
}
