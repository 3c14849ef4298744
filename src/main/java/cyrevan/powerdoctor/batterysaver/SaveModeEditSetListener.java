/*
 * Serves the details dialog opened from the save mode list. The mode, the settings screen and the
 * list dialog are handed in, because by then the helper's own dialog field points only at the
 * details dialog.
 */
package cyrevan.powerdoctor.batterysaver;

import android.app.Dialog;
import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.SaveModeSettingActivity;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * Makes the shown mode the one the battery saver runs, shows its name on the settings screen and
 * closes both the details dialog and the list it was opened from.
 */
class SaveModeEditSetListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final AppItem appItem;
    private final SaveModeSettingActivity saveModeSettingActivity;
    private final Dialog listDialog;

    SaveModeEditSetListener(DialogHelper dialog, AppItem appItem, SaveModeSettingActivity saveModeSettingActivity, Dialog listDialog) {
        this.dialog = dialog;
        this.appItem = appItem;
        this.saveModeSettingActivity = saveModeSettingActivity;
        this.listDialog = listDialog;
    }

    @Override
    public void onClick(View v) {
        // Stores the id rather than the name, so editing the mode later keeps it selected, since
        // AddModeActivity keeps the id of an edited mode.
        dialog.appPref.setValue("SAVE_MODE_WILL_RUN", appItem.getId());
        // The built-in names are stored in English and shown localized.
        if (appItem.getName().equals("Normal Mode")) {
            saveModeSettingActivity.setSavingModeText(saveModeSettingActivity.getString(R.string.mode_normal));
        } else if (appItem.getName().equals("Sleep Mode")) {
            saveModeSettingActivity.setSavingModeText(saveModeSettingActivity.getString(R.string.mode_sleep));
        } else if (appItem.getName().equals("Extra Mode")) {
            saveModeSettingActivity.setSavingModeText(saveModeSettingActivity.getString(R.string.mode_extra));
        } else {
            saveModeSettingActivity.setSavingModeText(appItem.getName());
        }
        // Details dialog first, then the list, so the user lands back on the settings screen.
        dialog.dialog.dismiss();
        listDialog.dismiss();
    }
}
