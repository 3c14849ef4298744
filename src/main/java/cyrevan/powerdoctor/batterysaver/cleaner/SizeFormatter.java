/*
 * Turns a byte count into text, dividing by 1024 until the value is below 1024 or the unit is GB.
 */
package cyrevan.powerdoctor.batterysaver.cleaner;

/**
 * Byte counts as text in steps of 1024: whole bytes below 1 KB ("512 B"), otherwise two decimals
 * of the largest unit that is at least 1 ("1.50 KB", "3.20 MB", "1.05 GB").
 */
public class SizeFormatter {

    public static String format(double bytes) {
        if (bytes < 1024) {
            // The cast drops any fraction: 1023.9 prints as "1023 B".
            return (long) bytes + " B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            // String.format uses the default locale, so the decimal mark may be a comma.
            return String.format("%.2f", kb) + " KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format("%.2f", mb) + " MB";
        }
        return String.format("%.2f", mb / 1024.0) + " GB";
    }
}
