/*
 * Stores "N/A" as LANGUAGE, which ActivityQC.init treats as no language override, then closes the
 * dialog.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;

class LanguageNaListener implements View.OnClickListener {
    final DialogHelper dialog;

    LanguageNaListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.appPref.setValue("LANGUAGE", "N/A");
        dialog.dialog.dismiss();
    }
}
