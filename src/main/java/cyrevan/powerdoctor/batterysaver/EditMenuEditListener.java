/*
 * Takes the mode at the helper's editPosition from the Saving mode screen's list and passes only
 * its id to openAddMode; the menu is dismissed after that call returns.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * Opens AddModeActivity on the mode at editPosition and closes the menu.
 */
class EditMenuEditListener implements View.OnClickListener {
    final DialogHelper dialog;

    EditMenuEditListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppItem mode = (AppItem) dialog.batterySaverActivity.modeItems.get(dialog.editPosition);
        dialog.batterySaverActivity.openAddMode(mode.getId());
        dialog.dialog.dismiss();
    }
}
