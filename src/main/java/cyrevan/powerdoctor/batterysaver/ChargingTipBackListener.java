package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Steps back one tip: the open tip dialog closes and the previous one opens in its place.
 */
class ChargingTipBackListener implements View.OnClickListener {
    final DialogHelper dialog;

    ChargingTipBackListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        dialog.showChargingTipDialog(dialog.chargingTip - 1);
    }
}
