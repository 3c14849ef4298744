/*
 * Handles the Hindi row of the language dialog, using the helper, the option value it is given and
 * the SettingActivity whose language it changes. On a change, changeLanguage runs on the screen
 * first, and "hi" is then written under LANGUAGE through the helper's appPref.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

class LanguageHindiListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final String optionValue;
    private final SettingActivity settingActivity;

    LanguageHindiListener(DialogHelper dialog, String optionValue, SettingActivity settingActivity) {
        this.dialog = dialog;
        this.optionValue = optionValue;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
    	// When optionValue differs from "hi", the settings screen switches and "hi" is saved. The
    	// dialog is dismissed in every case.
    	if (!optionValue.equals("hi")) {
            settingActivity.changeLanguage("hi");
            dialog.appPref.setValue("LANGUAGE", "hi");
    	}
        dialog.dialog.dismiss();
    }
}
