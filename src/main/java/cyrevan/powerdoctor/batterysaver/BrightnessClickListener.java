/*
 * One instance serves every brightness row: it turns the clicked row's id into a percent string
 * and hands it to the AddModeActivity held by the DialogHelper, which stores and shows it.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * Shared by the seven rows of the brightness dialog: the clicked row's id gives the percent,
 * which goes to the AddModeActivity that opened the dialog. Then the dialog closes.
 */
class BrightnessClickListener implements View.OnClickListener {
    final DialogHelper dialog;

    BrightnessClickListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An id outside the seven rows sets nothing, but the dialog still closes below. The
        // strings are the entries of AddModeActivity's BRIGHTNESS_ROWS, so reopening the dialog
        // ticks the row just picked; for example "30" is index 3, so row 4.
        switch (v.getId()) {
            case R.id.fl_brightness_1:
                dialog.addModeActivity.setBrightness("1");
                break;
            case R.id.fl_brightness_10:
                dialog.addModeActivity.setBrightness("10");
                break;
            case R.id.fl_brightness_20:
                dialog.addModeActivity.setBrightness("20");
                break;
            case R.id.fl_brightness_30:
                dialog.addModeActivity.setBrightness("30");
                break;
            case R.id.fl_brightness_50:
                dialog.addModeActivity.setBrightness("50");
                break;
            case R.id.fl_brightness_80:
                dialog.addModeActivity.setBrightness("80");
                break;
            case R.id.fl_brightness_100:
                dialog.addModeActivity.setBrightness("100");
                break;
        }
        dialog.dialog.dismiss();
    }
}
