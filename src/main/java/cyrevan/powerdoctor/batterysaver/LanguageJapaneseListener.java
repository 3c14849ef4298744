/*
 * Click handler for the Japanese choice. Unless optionValue is already "ja", it calls
 * changeLanguage("ja") on the SettingActivity and stores "ja" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageJapaneseListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageJapaneseListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("ja")) {
            settingActivity.changeLanguage("ja");
            dialog.appPref.setValue("LANGUAGE", "ja");
    	}
        dialog.dialog.dismiss();
    }
}
