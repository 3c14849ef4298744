/*
 * Handles taps on the save-mode settings screen: back, the auto-start switch, and the two rows
 * that open list dialogs. It works only through fields of the activity it was built with.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;

/**
 * The one click listener of SaveModeSettingActivity, told apart by the clicked row's id. It is
 * made before onCreate, so the dialog helper is made on the click, once the activity is ready.
 */
class SaveModeClickListener implements View.OnClickListener
{
    private final SaveModeSettingActivity activity;

    SaveModeClickListener(SaveModeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // One listener serves every row, so the view id alone decides the action; ids not listed
        // fall through and do nothing.
        switch (v.getId())
        {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.ll_auto_start_save_mode:
                // Flips between "true" and "false", the values loadSettings reads.
                if (activity.dataManager.getValue("AUTO_RUN_BATTERY_SAVE").equals("false"))
                {
                    activity.dataManager.setValue("AUTO_RUN_BATTERY_SAVE", "true");
                    activity.autoStartImage.setImageResource(R.drawable.setting_on);
                }
                else
                {
                    // Any stored value other than exactly "false" lands here, so an unexpected
                    // value is switched off.
                    activity.dataManager.setValue("AUTO_RUN_BATTERY_SAVE", "false");
                    activity.autoStartImage.setImageResource(R.drawable.setting_off);
                }
                break;
            case R.id.ll_saving_mode_content:
                // The helper is stored on the activity before its dialog opens, replacing any
                // earlier one.
                activity.dialogHelper = new DialogHelper(activity);
                activity.dialogHelper.showSaveModeListDialog(activity);
                break;
            case R.id.ll_saving_when_content:
                activity.dialogHelper = new DialogHelper(activity);
                activity.dialogHelper.showSaveLevelDialog(activity);
                break;
            default:
                break;
        }
    }
}
