/*
 * Indigo row of the theme dialog; the number 2 goes to SettingActivity.changeTheme, which does the
 * switch, and the dialog closes after it returns.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

/**
 * Switches to theme 2 (indigo) and closes the theme dialog.
 */
class ThemeIndigoListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final SettingActivity activity;

    ThemeIndigoListener(DialogHelper dialog, SettingActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeTheme(2);
        dialog.dialog.dismiss();
    }
}
