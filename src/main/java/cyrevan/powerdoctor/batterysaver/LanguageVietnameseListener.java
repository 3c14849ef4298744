/*
 * Click handler for the Vietnamese choice. Unless optionValue is already "vi", it calls
 * changeLanguage("vi") on the SettingActivity and stores "vi" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageVietnameseListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageVietnameseListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("vi")) {
            settingActivity.changeLanguage("vi");
            dialog.appPref.setValue("LANGUAGE", "vi");
    	}
        dialog.dialog.dismiss();
    }
}
