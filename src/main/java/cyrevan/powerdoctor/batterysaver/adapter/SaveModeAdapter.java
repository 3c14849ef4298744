/*
 * Builds the rows of the saving-mode list from AppItem objects. Each row shows the mode's name in
 * Roboto Regular. The chosen mode alone gets a tick tinted with ActivityQC.themeColor1.
 */
package cyrevan.powerdoctor.batterysaver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * One row per saving mode. Built-in names are shown localised like the dialogs show them, and the
 * row whose mode id equals chosenModeId gets the tick.
 */
public class SaveModeAdapter extends ArrayAdapter {
    private final int layoutRes;
    private final int chosenModeId;
    private final Typeface type;

    public SaveModeAdapter(Context context, int layoutRes, ArrayList modes, int chosenModeId) {
        super(context, layoutRes, modes);
        this.layoutRes = layoutRes;
        this.chosenModeId = chosenModeId;
        // The font is loaded from assets once per adapter and reused for every row.
        type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Rows are reused as the list scrolls, so every view below is set on each call, including
        // the tick's visibility; otherwise a recycled row could keep a stale tick.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        AppItem item = (AppItem) getItem(position);
        TextView tv_name = (TextView) row.findViewById(R.id.tv_save_mode_name);
        ImageView img_check = (ImageView) row.findViewById(R.id.img_save_mode_check);
        tv_name.setTypeface(type);

        // The three built-in modes are matched by their stored English names and shown through
        // string resources. Any other name, such as a user's own mode, is shown as stored.
        if (item.getName().equals("Normal Mode")) {
            tv_name.setText(R.string.mode_normal);
        } else if (item.getName().equals("Sleep Mode")) {
            tv_name.setText(R.string.mode_sleep);
        } else if (item.getName().equals("Extra Mode")) {
            tv_name.setText(R.string.mode_extra);
        } else {
            tv_name.setText(item.getName());
        }

        // Ids are strings while chosenModeId is an int, so the int is turned into text: mode "2"
        // is ticked when chosenModeId is 2.
        if (item.getId().equals(String.valueOf(chosenModeId))) {
            img_check.setVisibility(View.VISIBLE);
            img_check.setColorFilter(ActivityQC.themeColor1);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so names line up whether or not
            // they are ticked.
            img_check.setVisibility(View.INVISIBLE);
        }
        return row;
    }
}
