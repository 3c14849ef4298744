/*
 * Click handler for the Arabic choice. Unless optionValue is already "ar", it calls
 * changeLanguage("ar") on the SettingActivity and stores "ar" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageArabicListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageArabicListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("ar")) {
            settingActivity.changeLanguage("ar");
            dialog.appPref.setValue("LANGUAGE", "ar");
    	}
        dialog.dialog.dismiss();
    }
}
