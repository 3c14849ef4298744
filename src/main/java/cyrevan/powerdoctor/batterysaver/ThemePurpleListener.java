/*
 * Deep purple row of the theme dialog; the number 4 goes to SettingActivity.changeTheme, which
 * does the switch, and the dialog closes after it returns.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;

/**
 * Switches to theme 4 (deep purple) and closes the theme dialog.
 */
class ThemePurpleListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final SettingActivity activity;

    ThemePurpleListener(DialogHelper dialog, SettingActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeTheme(4);
        dialog.dialog.dismiss();
    }
}
