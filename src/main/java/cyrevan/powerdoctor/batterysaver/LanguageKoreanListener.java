/*
 * Click handler for the Korean choice. Unless optionValue is already "ko", it calls
 * changeLanguage("ko") on the SettingActivity and stores "ko" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageKoreanListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageKoreanListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("ko")) {
            settingActivity.changeLanguage("ko");
            dialog.appPref.setValue("LANGUAGE", "ko");
    	}
        dialog.dialog.dismiss();
    }
}
