/*
 * Handles the schedule editor. Two time buttons share one picker and two mode rows share one mode
 * dialog. Flags on the activity record which value the single answer belongs to. The add icon
 * saves and closes with RESULT_OK. The delete icon, when editing, marks the schedule deleted and
 * saves before closing.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;

/**
 * The one click listener of ScheduleItemActivity, told apart by the clicked view's id. The time
 * picker answers in the activity's onTimeSet, and the mode list in its setPickedMode.
 */
class ScheduleClickListener implements View.OnClickListener
{
    private final ScheduleItemActivity activity;

    ScheduleClickListener(ScheduleItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.btn_start_time:
                // onTimeSet cannot tell the two buttons apart, so this flag is set before the
                // picker opens and must still hold when the answer arrives.
                activity.isPickingStart = true;
                // The picker opens on the currently held start time; the last argument asks for a
                // 24-hour clock.
                activity.timePickerDialog = TimePickerDialog.newInstance(activity,
                        activity.startHour, activity.startMinute, true);
                activity.timePickerDialog.show(activity.getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.btn_end_time:
                activity.isPickingStart = false;
                activity.timePickerDialog = TimePickerDialog.newInstance(activity,
                        activity.endHour, activity.endMinute, true);
                activity.timePickerDialog.show(activity.getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.ll_on_time_switch:
                // setPickedMode reads isPickingSwitch to know whether the answer fills switchMode
                // or recoveryMode. The current value of that field is passed to the dialog.
                activity.isPickingSwitch = true;
                activity.dialogHelper = new DialogHelper(activity);
                activity.dialogHelper.showScheduleSaveModeDialog(activity, activity.switchMode);
                break;
            case R.id.ll_on_time_recovery:
                activity.isPickingSwitch = false;
                activity.dialogHelper = new DialogHelper(activity);
                activity.dialogHelper.showScheduleSaveModeDialog(activity, activity.recoveryMode);
                break;
            case R.id.icon_add:
                activity.saveSchedules();
                // The empty intent carries no data; RESULT_OK only tells the caller that schedules
                // changed.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                break;
            case R.id.icon_delete:
                // In add mode this is the close icon: nothing is stored yet, so it only closes.
                if (activity.isEdit)
                {
                    // Set before saveSchedules so that call sees the schedule as deleted.
                    activity.isDelete = true;
                    activity.saveSchedules();
                    activity.setResult(Activity.RESULT_OK, new Intent());
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
