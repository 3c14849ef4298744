/*
 * Click handler for the Russian choice. Unless optionValue is already "ru", it calls
 * changeLanguage("ru") on the SettingActivity and stores "ru" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageRussianListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageRussianListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("ru")) {
            settingActivity.changeLanguage("ru");
            dialog.appPref.setValue("LANGUAGE", "ru");
    	}
        dialog.dialog.dismiss();
    }
}
