package cyrevan.powerdoctor.batterysaver;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cyrevan.powerdoctor.batterysaver.activity.SaveModeSettingActivity;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * A tap on a mode in the save mode list opens that mode's details. The list dialog is kept when
 * this listener is made, as dialog.dialog later points at the last details dialog shown, so Set
 * can close both.
 */
class SaveModeItemClickListener implements AdapterView.OnItemClickListener {
    final DialogHelper dialog;
    private final SaveModeSettingActivity saveModeSettingActivity;
    private final Dialog listDialog;

    SaveModeItemClickListener(DialogHelper dialog, SaveModeSettingActivity saveModeSettingActivity) {
        this.dialog = dialog;
        this.saveModeSettingActivity = saveModeSettingActivity;
        this.listDialog = dialog.dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.showSaveModeEditDialog(saveModeSettingActivity, (AppItem) dialog.saveModes.get(position), listDialog);
    }
}
