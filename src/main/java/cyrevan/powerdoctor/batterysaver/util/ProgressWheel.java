/*
 * A View with only the two-argument constructor, the one layout inflation calls. Creating it in
 * code therefore needs an AttributeSet.
 */
package cyrevan.powerdoctor.batterysaver.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel shown on the clean screen's done view. A plain view: the screen calls no members on
 * it, so it only takes its place and background from the layout.
 */
public class ProgressWheel extends View {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
