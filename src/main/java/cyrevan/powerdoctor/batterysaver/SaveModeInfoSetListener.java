/*
 * Calls the static BatterySaverActivity.applyMode with the helper's Saving mode screen and its
 * selectedMode; the mode is applied before the dialog closes, and nothing is stored here.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.BatterySaverActivity;

/**
 * Applies the mode the info dialog shows (the one last tapped on the Saving mode screen) to the
 * device and closes the dialog.
 */
class SaveModeInfoSetListener implements View.OnClickListener {
    final DialogHelper dialog;

    SaveModeInfoSetListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BatterySaverActivity.applyMode(dialog.batterySaverActivity, dialog.batterySaverActivity.selectedMode);
        dialog.dialog.dismiss();
    }
}
