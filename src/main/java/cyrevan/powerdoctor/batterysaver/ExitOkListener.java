/*
 * The exit dialog's OK button; it is built like the other exit listeners, but a click does nothing
 * except dismiss the helper's dialog.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Only closes the exit dialog; the main screen stays open, so the ActivityQC argument is not stored.
 */
class ExitOkListener implements View.OnClickListener {
    final DialogHelper dialog;

    ExitOkListener(DialogHelper dialog, ActivityQC activityQC) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
