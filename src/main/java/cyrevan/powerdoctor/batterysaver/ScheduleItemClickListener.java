package cyrevan.powerdoctor.batterysaver;

import android.view.View;
import android.widget.AdapterView;

import cyrevan.powerdoctor.batterysaver.activity.ScheduleItemActivity;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * A tap on a mode in the schedule's mode list hands that mode's id to the schedule screen, which
 * stores it as the switch or the recovery mode, and closes the list.
 */
class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final DialogHelper dialog;
    private final ScheduleItemActivity scheduleItemActivity;

    ScheduleItemClickListener(DialogHelper dialog, ScheduleItemActivity scheduleItemActivity) {
        this.dialog = dialog;
        this.scheduleItemActivity = scheduleItemActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppItem appItem = (AppItem) dialog.saveModes.get(position);
        scheduleItemActivity.setPickedMode(Integer.parseInt(appItem.getId()));
        dialog.dialog.dismiss();
    }
}
