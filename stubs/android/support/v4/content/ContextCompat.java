// Stand-in: the one support-library call the time picker (materialdatetimepicker 2.5.0) makes that
// support-v4 r7, the served version, does not have.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
