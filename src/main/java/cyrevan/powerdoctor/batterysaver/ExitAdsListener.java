/*
 * One of the exit dialog's three buttons. It keeps the main ActivityQC so it can start an
 * ACTION_VIEW intent for a web address after the dialog is dismissed, and the main screen stays
 * open under it.
 */
package cyrevan.powerdoctor.batterysaver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the exit dialog and opens the developer page, the same address as the drawer's More app
 * entry.
 */
class ExitAdsListener implements View.OnClickListener {
    final DialogHelper dialog;
    private final ActivityQC activityQC;

    ExitAdsListener(DialogHelper dialog, ActivityQC activityQC) {
        this.dialog = dialog;
        this.activityQC = activityQC;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        activityQC.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
    }
}
