/*
 * Blue grey row of the theme dialog; the number 1 goes to SettingActivity.changeTheme, which does
 * the switch, and the dialog closes after it returns.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

/**
 * Switches to theme 1 (blue grey) and closes the theme dialog.
 */
class ThemeBlueGreyListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final SettingActivity activity;

    ThemeBlueGreyListener(DialogHelper dialog, SettingActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeTheme(1);
        dialog.dialog.dismiss();
    }
}
