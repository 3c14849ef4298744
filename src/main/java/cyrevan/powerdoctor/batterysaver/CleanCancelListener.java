/*
 * Cancel button of the clean confirmation; AppConstants.cleanFileList, the junk list and the
 * totals stay as they were.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Only closes the clean dialog; no file is deleted.
 */
class CleanCancelListener implements View.OnClickListener {
    final DialogHelper dialog;

    CleanCancelListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
