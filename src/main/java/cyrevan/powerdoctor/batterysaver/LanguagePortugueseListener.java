/*
 * Click handler for the Portuguese choice. Unless optionValue is already "pt", it calls
 * changeLanguage("pt") on the SettingActivity and stores "pt" under LANGUAGE, the key
 * ActivityQC.init reads for setLocale. The dialog closes either way.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguagePortugueseListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguagePortugueseListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	if (!optionValue.equals("pt")) {
            settingActivity.changeLanguage("pt");
            dialog.appPref.setValue("LANGUAGE", "pt");
    	}
        dialog.dialog.dismiss();
    }
}
