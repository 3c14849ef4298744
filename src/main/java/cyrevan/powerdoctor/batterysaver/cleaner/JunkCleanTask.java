/*
 * Runs the junk scan as an AsyncTask. doInBackground collects three lists (cache, temp, apk) and
 * passes each one through publishGroup, which sums sizes and calls publishProgress.
 * onProgressUpdate then runs on the main thread, adding the files to activity.junkItems and a
 * group to the fragment. onPostExecute calls the listener once the background work ends.
 */
package cyrevan.powerdoctor.batterysaver.cleaner;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.activity.CleanJunkActivity;

/**
 * Scans for junk off the main thread: every file in this app's cache folders, and the files on
 * external storage whose names end in .tmp, .log or .apk. Each group that holds files is handed,
 * with its total size, to the fragment and its files added to activity.junkItems on the main
 * thread as soon as the group is complete. The listener is called from onPostExecute, so it may
 * be set right after execute(). Reports that arrive after the activity was destroyed (its
 * junkItems is then null, as when the phone is turned) are dropped.
 */
public class JunkCleanTask extends AsyncTask<Void, Object, Void> {

    /**
     * Told once, after the scan has ended and every group has been handed on.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    private final CleanJunkActivity activity;
    private final DetailFragment fragment;
    // Kept as the activity passes it; the scan does not read it.
    private final AppConstants junkData;
    private OnCompleteListener listener;

    public JunkCleanTask(CleanJunkActivity activity, DetailFragment fragment, AppConstants junkData) {
        this.activity = activity;
        this.fragment = fragment;
        this.junkData = junkData;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both cache folders feed one list, so all of the app's cache files form a single group.
        File cacheDir = activity.getCacheDir();
        File externalCacheDir = activity.getExternalCacheDir();
        ArrayList cacheFiles = new ArrayList();
        addAllFiles(cacheDir, cacheFiles);
        addAllFiles(externalCacheDir, cacheFiles);
        publishGroup(activity.getString(R.string.cleaner_group_cache), cacheFiles);

        ArrayList tempFiles = new ArrayList();
        ArrayList apkFiles = new ArrayList();
        // The storage walk starts only after the cache group is published, so the cache row can
        // appear before this slower walk ends.
        addJunkFiles(Environment.getExternalStorageDirectory(), externalCacheDir, tempFiles, apkFiles);
        publishGroup(activity.getString(R.string.cleaner_group_temp), tempFiles);
        publishGroup(activity.getString(R.string.cleaner_group_apk), apkFiles);
        return null;
    }

    private void addAllFiles(File dir, ArrayList found) {
        // listFiles gives null for a missing or unreadable folder, and getExternalCacheDir may
        // give null when storage is unavailable; either way the folder is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addAllFiles(file, found);
            } else {
                found.add(file);
            }
        }
    }

    /**
     * Walks dir for .tmp, .log and .apk files. The external cache folder is skipped: its files are
     * in the cache group already.
     */
    private void addJunkFiles(File dir, File externalCacheDir, ArrayList tempFiles, ArrayList apkFiles) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked per entry so a cancel stops the storage walk part way; the cache walk has no
            // such check and always finishes.
            if (isCancelled()) {
                return;
            }
            // Lower-cased so names such as "A.LOG" or "b.Apk" match too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // File.equals compares paths, so the cache folder is skipped only when its path
                // string matches.
                if (!file.equals(externalCacheDir)) {
                    addJunkFiles(file, externalCacheDir, tempFiles, apkFiles);
                }
            } else if (name.endsWith(".tmp") || name.endsWith(".log")) {
                tempFiles.add(file);
            } else if (name.endsWith(".apk")) {
                apkFiles.add(file);
            }
        }
    }

    private void publishGroup(String name, ArrayList files) {
        // Empty groups get no row and add nothing to the totals.
        if (files.isEmpty()) {
            return;
        }
        long size = 0;
        for (Object file : files) {
            // Example: files of 1024 and 512 bytes give a group size of 1536, shown as "1.50 KB".
            size += ((File) file).length();
        }
        // The values are name, list and size, in that order; onProgressUpdate reads them by these
        // positions, with the size boxed as Long.
        publishProgress(name, files, size);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (activity.junkItems == null) {
            return;
        }
        ArrayList files = (ArrayList) values[1];
        activity.junkItems.addAll(files);
        // The same list goes to both, which is why addGroup takes its own copy.
        fragment.addGroup((String) values[0], files, (Long) values[2]);
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null && activity.junkItems != null) {
            listener.onComplete();
        }
    }
}
