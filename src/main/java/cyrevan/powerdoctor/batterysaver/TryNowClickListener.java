/*
 * Button of the new-feature dialog; the intent comes ready-made from UnplugActivity.pinIntent for
 * the helper's context, and the dialog is dismissed before that activity starts.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

import cyrevan.powerdoctor.batterysaver.activity.UnplugActivity;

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
        dialog.context.startActivity(UnplugActivity.pinIntent(dialog.context));
    }
}
