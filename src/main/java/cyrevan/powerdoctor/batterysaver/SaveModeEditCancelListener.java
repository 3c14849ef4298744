/*
 * Cancel button of a mode's details dialog; SAVE_MODE_WILL_RUN and the settings screen text stay
 * as they were.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Closes only the details dialog; the mode list stays open behind it.
 */
class SaveModeEditCancelListener implements View.OnClickListener {
    final DialogHelper dialog;

    SaveModeEditCancelListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
