/*
 * Deletes a saving mode on the helper's BatterySaverActivity and clears every reference to it. The
 * list is changed and stored first, then the preference and the schedules are repaired, and the
 * mode list is reloaded last.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.BatterySaverActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.model.ScheduleItem;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * Removes the mode at editPosition from the Saving mode screen's list, stores the list, shows it
 * again and closes the menu. SAVE_MODE_WILL_RUN and the schedules' switch and recovery modes
 * that named the deleted mode become Normal Mode ("1"), so nothing points at a missing mode.
 */
class EditMenuDeleteListener implements View.OnClickListener {
    final DialogHelper dialog;

    EditMenuDeleteListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BatterySaverActivity activity = dialog.batterySaverActivity;
        // remove returns the deleted item, and its id is read as an int; an id that is not a
        // number throws NumberFormatException before anything is stored.
        int id = Integer.parseInt(((AppItem) activity.modeItems.remove(dialog.editPosition)).getId());
        AppPreferences prefs = new AppPreferences(activity);
        prefs.setSaveModes(activity.modeItems);
        if (prefs.getValue("SAVE_MODE_WILL_RUN").equals(String.valueOf(id))) {
            prefs.setValue("SAVE_MODE_WILL_RUN", "1");
        }
        boolean changed = false;
        for (Object o : activity.scheduleItems) {
            ScheduleItem item = (ScheduleItem) o;
            if (item.getSwitchMode() == id) {
                item.setSwitchMode("1");
                changed = true;
            }
            if (item.getRecoveryMode() == id) {
                item.setRecoveryMode("1");
                changed = true;
            }
        }
        // Schedules are saved and reloaded only when at least one named the deleted mode; deleting
        // mode 5 when no schedule uses 5 skips both calls.
        if (changed) {
            activity.saveSchedules();
            activity.loadSchedules();
        }
        activity.loadModes();
        dialog.dialog.dismiss();
    }
}
