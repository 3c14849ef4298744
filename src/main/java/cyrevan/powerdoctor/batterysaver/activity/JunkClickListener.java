/*
 * Works directly on CleanJunkActivity's fields, dispatching on the clicked view's id. It reads
 * junkItems as a list of File objects, fills boostView, boostingDoneImage and boostCompleteInfo
 * with the result, and calls updateStorageInfo for the refreshed figures.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.view.View;

import java.io.File;

import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.cleaner.SizeFormatter;

/**
 * Clicks of the clean screen: back leaves it; the boost button deletes every junk file the scan
 * found, shows the done view with the size freed and refreshes the storage figures; done closes
 * the screen.
 */
class JunkClickListener implements View.OnClickListener {
    final CleanJunkActivity activity;

    JunkClickListener(CleanJunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_back) {
            activity.onBackPressed();
        } else if (id == R.id.btn_boost) {
            // A file that cannot be deleted adds nothing to the size freed.
            long freed = 0;
            for (Object item : activity.junkItems) {
                File file = (File) item;
                // The size is read before deleting, because a deleted file's length reads as 0.
                long size = file.length();
                if (file.delete()) {
                    // For example, files of 2 MB and 500 KB that delete plus a 1 MB file that does
                    // not give 2.5 MB freed.
                    freed += size;
                }
            }
            activity.boostView.setVisibility(View.VISIBLE);
            activity.boostingDoneImage.setVisibility(View.VISIBLE);
            activity.boostCompleteInfo.setText(activity.getString(R.string.cleaner_freed,
                    SizeFormatter.format(freed)));
            // Runs after the deletions, so the storage figures include the space just freed.
            activity.updateStorageInfo();
        } else if (id == R.id.ll_btn_done) {
            activity.finish();
        }
    }
}
