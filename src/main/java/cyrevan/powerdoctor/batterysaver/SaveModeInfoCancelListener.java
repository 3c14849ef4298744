/*
 * Click handler that only dismisses the DialogHelper's dialog and leaves every stored setting
 * unchanged.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

class SaveModeInfoCancelListener implements View.OnClickListener {
    final DialogHelper dialog;

    SaveModeInfoCancelListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
