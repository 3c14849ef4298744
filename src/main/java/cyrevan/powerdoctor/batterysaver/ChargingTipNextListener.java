package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Steps on one tip: the open tip dialog closes and the next one opens in its place.
 */
class ChargingTipNextListener implements View.OnClickListener {
    final DialogHelper dialog;

    ChargingTipNextListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        dialog.showChargingTipDialog(dialog.chargingTip + 1);
    }
}
