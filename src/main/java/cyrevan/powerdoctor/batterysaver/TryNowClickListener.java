package cyrevan.powerdoctor.batterysaver;

import android.content.Intent;
import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.UnplugActivity;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/**
 * Closes the new-feature dialog and opens the unplug reminder: MODE 1 sets a first PIN when none
 * is stored, MODE 2 asks for the stored one.
 */
class TryNowClickListener implements View.OnClickListener {
    final DialogHelper dialog;

    TryNowClickListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        Intent intent = new Intent(dialog.context, UnplugActivity.class);
        if (new AppPreferences(dialog.context).getValue("UNLOCK_PIN").equals("")) {
            intent.putExtra("MODE", 1);
        } else {
            intent.putExtra("MODE", 2);
        }
        dialog.context.startActivity(intent);
    }
}
