/*
 * Runs a confirmed clean in a fixed order: the detail fragment drops the files first, then they go
 * from disk, then from the activity's junk list. Last, the freeable text is redrawn from the
 * fragment's new totalSize.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;
import android.widget.TextView;

import java.io.File;

import cyrevan.powerdoctor.batterysaver.activity.CleanJunkActivity;
import cyrevan.powerdoctor.batterysaver.cleaner.AppConstants;
import cyrevan.powerdoctor.batterysaver.cleaner.DetailFragment;
import cyrevan.powerdoctor.batterysaver.cleaner.SizeFormatter;

/**
 * Deletes the files of AppConstants.cleanFileList, takes them out of the junk list, the rows and
 * the freeable total, refreshes the storage figures and closes the dialog. The dialog was opened
 * from CleanJunkActivity's DetailFragment, so the helper's activity is that screen.
 */
class CleanConfirmListener implements View.OnClickListener {
    final DialogHelper dialog;

    CleanConfirmListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both casts hold only if the helper was built with a CleanJunkActivity whose
        // layout_detail holds a DetailFragment; any other context throws ClassCastException.
        CleanJunkActivity activity = (CleanJunkActivity) dialog.context;
        DetailFragment fragment = (DetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_detail);
        // The sizes are read while removing, so this comes before the files are deleted.
        fragment.removeFiles(AppConstants.cleanFileList);
        // Each file is deleted on its own, and the loop goes on to the next entry whatever delete
        // returns.
        for (Object file : AppConstants.cleanFileList) {
            ((File) file).delete();
        }
        activity.junkItems.removeAll(AppConstants.cleanFileList);
        ((TextView) activity.findViewById(R.id.tv_ram_freeable)).setText(SizeFormatter.format(fragment.totalSize));
        activity.updateStorageInfo();
        dialog.dialog.dismiss();
    }
}
