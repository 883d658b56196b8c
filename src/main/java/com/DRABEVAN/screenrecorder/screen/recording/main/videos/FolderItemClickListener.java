/*
 * Handles a pick in the filter popup. It turns the row position into a FilterType, rebuilds the
 * visible list for that type, closes the popup and reports which category was chosen.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final FolderHeaderHolder holder;

    FolderItemClickListener(FolderHeaderHolder folderHeaderHolder) {
        holder = folderHeaderHolder;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes filterCounts directly, so the popup rows must follow its order.
        // buildFilterCounts sets that order as ALL, ORIGIN, EDIT, so row 1 selects ORIGIN.
        FilterType type = holder.adapter.fragment.filterCounts.get(position).type;
        holder.adapter.fragment.applyFilter(type);
        holder.folderPopup.dismiss();
        if (type == FilterType.ALL) {
            holder.adapter.fragment.reportEvent("allvid_click");
        } else if (type == FilterType.ORIGIN) {
            holder.adapter.fragment.reportEvent("originalvid_click");
        } else if (type == FilterType.EDIT) {
            holder.adapter.fragment.reportEvent("editedvid_click");
        }
    }
}
