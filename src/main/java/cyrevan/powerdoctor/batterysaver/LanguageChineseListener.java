/*
 * Click handler for the Chinese choice. Unless optionValue is already "zh", it calls
 * changeLanguage("zh") on the SettingActivity and stores "zh" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageChineseListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageChineseListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("zh")) {
            settingActivity.changeLanguage("zh");
            dialog.appPref.setValue("LANGUAGE", "zh");
    	}
        dialog.dialog.dismiss();
    }
}
