/*
 * Blue row of the theme dialog; the number 6 goes to SettingActivity.changeTheme, which does the
 * switch, and the dialog closes after it returns.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

/**
 * Switches to theme 6 (blue) and closes the theme dialog.
 */
class ThemeBlueListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final SettingActivity activity;

    ThemeBlueListener(DialogHelper dialog, SettingActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeTheme(6);
        dialog.dialog.dismiss();
    }
}
