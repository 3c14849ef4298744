/*
 * Keeps the scan's results as groups, each with its own copy of the file list and a byte size.
 * JunkCleanTask adds groups through addGroup, and the clean flow calls removeFiles. Every change
 * rebuilds all rows through showRows, which does nothing until onCreateView has set the container.
 */
package cyrevan.powerdoctor.batterysaver.cleaner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;

/**
 * Lists the junk groups the scan found, one row each with its name and size. Groups may arrive
 * before the view exists; the rows are built from them when it is created. A tap on a row copies
 * that group's files into AppConstants.cleanFileList and opens the clean dialog for them.
 */
public class DetailFragment extends Fragment implements View.OnClickListener {
    // Bytes of all files still listed.
    public long totalSize = 0;
    /**
     * Group objects in arrival order; rows are drawn in this order.
     */
    private final ArrayList groups = new ArrayList();
    private LinearLayout groupRows;

    private static class Group {
        String name;
        ArrayList files;
        long size;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cleaner_detail_fragment, container, false);
        groupRows = (LinearLayout) view.findViewById(R.id.ll_junk_groups);
        showRows();
        return view;
    }

    public void addGroup(String name, ArrayList files, long size) {
        Group group = new Group();
        group.name = name;
        // Copied so later changes to the caller's list do not alter the group.
        group.files = new ArrayList(files);
        group.size = size;
        groups.add(group);
        // The size is taken as given by the caller, not recomputed from the files.
        totalSize += size;
        showRows();
    }

    /**
     * Takes the files out of their groups and the totals; a group left empty loses its row. Call
     * it before the files are deleted, while their sizes can still be read.
     */
    public void removeFiles(ArrayList files) {
        // Walks from the end so removing group i does not shift groups not yet visited. Each file
        // is taken from every group that holds it.
        for (int i = groups.size() - 1; i >= 0; i--) {
            Group group = (Group) groups.get(i);
            for (Object file : files) {
                if (group.files.remove(file)) {
                    // Example: in a group of three 100-byte files, removing two leaves 100 bytes
                    // and one row; removing the third empties the group and drops its row.
                    group.size -= ((File) file).length();
                    totalSize -= ((File) file).length();
                }
            }
            if (group.files.isEmpty()) {
                groups.remove(i);
            }
        }
        showRows();
    }

    private void showRows() {
        // Before onCreateView, groups are only stored; their rows are made when the view exists.
        if (groupRows == null) {
            return;
        }
        // Rows are rebuilt from scratch, so no old row outlives its group.
        groupRows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < groups.size(); i++) {
            Group group = (Group) groups.get(i);
            View row = inflater.inflate(R.layout.cleaner_group_row, groupRows, false);
            ((TextView) row.findViewById(R.id.tv_group_name)).setText(group.name);
            ((TextView) row.findViewById(R.id.tv_group_size)).setText(SizeFormatter.format(group.size));
            // The tag lets onClick reach the group directly, without a lookup by position.
            row.setTag(group);
            row.setOnClickListener(this);
            groupRows.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        Group group = (Group) v.getTag();
        // Cleared first so files of a group tapped earlier do not stay in the shared list.
        AppConstants.cleanFileList.clear();
        AppConstants.cleanFileList.addAll(group.files);
        new DialogHelper(getActivity()).showCleanFileDialog(group.name, group.size);
    }
}
