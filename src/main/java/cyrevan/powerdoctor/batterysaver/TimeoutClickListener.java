/*
 * One instance serves every timeout row: it turns the clicked row's id into a short code and
 * passes it to the AddModeActivity held by the helper.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Shared by the seven rows of the screen timeout dialog: the clicked row's id gives the timeout,
 * which goes to the AddModeActivity that opened the dialog. Then the dialog closes.
 */
class TimeoutClickListener implements View.OnClickListener {
    final DialogHelper dialog;

    TimeoutClickListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The codes must be entries of AddModeActivity's TIMEOUT_ROWS, whose index picks the
        // label. For example, fl_timeout_2 gives "2m", which is index 3 and shows label
        // timeout_2m. An unknown id sets nothing, but the dialog still closes.
        switch (v.getId()) {
            case R.id.fl_timeout_15s:
                dialog.addModeActivity.setScreenTimeout("15s");
                break;
            case R.id.fl_timeout_30s:
                dialog.addModeActivity.setScreenTimeout("30s");
                break;
            case R.id.fl_timeout_1:
                dialog.addModeActivity.setScreenTimeout("1m");
                break;
            case R.id.fl_timeout_2:
                dialog.addModeActivity.setScreenTimeout("2m");
                break;
            case R.id.fl_timeout_5:
                dialog.addModeActivity.setScreenTimeout("5m");
                break;
            case R.id.fl_timeout_10:
                dialog.addModeActivity.setScreenTimeout("10m");
                break;
            case R.id.fl_timeout_30:
                dialog.addModeActivity.setScreenTimeout("30m");
                break;
        }
        dialog.dialog.dismiss();
    }
}
