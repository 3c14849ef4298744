/*
 * Finishes the junk scan on screen: once JunkCleanTask has reported every group, it swaps the
 * scanning text, shows the total the fragment has summed, and unlocks the boost button.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.widget.TextView;

import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.cleaner.JunkCleanTask;
import cyrevan.powerdoctor.batterysaver.cleaner.SizeFormatter;

/**
 * When the scan ends: the scanning text says it is done, the freeable total (the sizes of the
 * groups the fragment lists) is shown, and the boost button becomes clickable.
 */
class ScanCompleteListener implements JunkCleanTask.OnCompleteListener {
    final CleanJunkActivity activity;

    ScanCompleteListener(CleanJunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        ((TextView) activity.findViewById(R.id.tv_scanning)).setText(R.string.cleaner_scan_done);
        ((TextView) activity.findViewById(R.id.tv_ram_freeable))
                .setText(SizeFormatter.format(activity.detailFragment.totalSize));
        // The task calls onComplete only after all its group reports, so the total shown above is
        // the full sum by the time boosting is allowed.
        activity.boostButton.setClickable(true);
    }
}
