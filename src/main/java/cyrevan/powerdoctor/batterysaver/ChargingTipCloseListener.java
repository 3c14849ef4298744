/*
 * Close button of a charging tip dialog; i_chargingTip and the other helper fields are left as
 * they are.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Only closes the tip dialog.
 */
class ChargingTipCloseListener implements View.OnClickListener {
    final DialogHelper dialog;

    ChargingTipCloseListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
