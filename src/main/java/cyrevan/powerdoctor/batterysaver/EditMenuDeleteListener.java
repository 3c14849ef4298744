package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/**
 * Removes the mode at editPosition from the Saving mode screen's list, stores the list, shows it
 * again and closes the menu.
 */
class EditMenuDeleteListener implements View.OnClickListener {
    final DialogHelper dialog;

    EditMenuDeleteListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.batterySaverActivity.modeItems.remove(dialog.editPosition);
        new AppPreferences(dialog.batterySaverActivity).setSaveModes(dialog.batterySaverActivity.modeItems);
        dialog.batterySaverActivity.loadModes();
        dialog.dialog.dismiss();
    }
}
