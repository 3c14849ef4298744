/*
 * Adapts a list of java.io.File objects for a RecyclerView: onCreateViewHolder inflates
 * cleaner_file_row, and onBindViewHolder fills its two texts from the file at that position. The
 * list is kept by reference, so the count and rows follow it as it is when the view asks.
 */
package cyrevan.powerdoctor.batterysaver.cleaner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.R;

/**
 * One row per file (java.io.File) of the list: its name and its size.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList files;

    public FileListAdapter(Context context, ArrayList files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cleaner_file_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = (File) files.get(position);
        holder.nameText.setText(file.getName());
        // The size is read from the file at bind time, and File.length gives 0 for a missing file,
        // so a file deleted meanwhile shows as 0 B.
        holder.sizeText.setText(SizeFormatter.format(file.length()));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView sizeText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            nameText = (TextView) itemView.findViewById(R.id.tv_file_name);
            sizeText = (TextView) itemView.findViewById(R.id.tv_file_size);
        }
    }
}
