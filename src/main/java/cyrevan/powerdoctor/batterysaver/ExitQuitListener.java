/*
 * The exit dialog's Quit button; the dialog is dismissed before finish, so it is gone before the
 * ActivityQC window that owns it closes.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Closes the exit dialog and leaves the app by finishing the main screen.
 */
class ExitQuitListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final ActivityQC activityQC;

    ExitQuitListener(DialogHelper dialog, ActivityQC activityQC) {
        this.dialog = dialog;
        this.activityQC = activityQC;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        activityQC.finish();
    }
}
