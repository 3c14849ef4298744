/*
 * One static list shared across the process; each group tap clears and refills it, so it holds one
 * group at a time.
 */
package cyrevan.powerdoctor.batterysaver.cleaner;

import java.util.ArrayList;

/**
 * Shared state of the junk cleaner. cleanFileList holds the files (java.io.File) of the group last
 * tapped in DetailFragment; the clean dialog lists them and its clean button deletes them.
 */
public class AppConstants {
    public static ArrayList cleanFileList = new ArrayList();
}
