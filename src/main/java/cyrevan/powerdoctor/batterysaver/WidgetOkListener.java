/*
 * OK button of the widget button dialog; nothing is stored, and only the helper's current dialog
 * is dismissed.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

/**
 * The widget button dialog's OK: only closes the dialog.
 */
class WidgetOkListener implements View.OnClickListener {
    final DialogHelper dialog;

    WidgetOkListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
