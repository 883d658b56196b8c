/*
 * Holds the list's header row, which shows the current filter's name and video count and opens a
 * popup for choosing another filter. The count is read from the fragment's filterCounts each time
 * the row is bound. The popup shows rows through VideoListAdapter and is anchored under the
 * divider. Picks go to FolderItemClickListener, which applies the new filter through the fragment.
 * The holder therefore depends on buildFilterCounts having run before it is bound or opened.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

class FolderHeaderHolder extends RecyclerView.ViewHolder {

    final VideoAdapter adapter;
    TextView folderNameText;
    View folderSelector;

    View divider;

    VideoListAdapter folderAdapter;
    ListPopupWindow folderPopup;

    FolderHeaderHolder(VideoAdapter videoAdapter, View folderHead) {
        super(folderHead);
        adapter = videoAdapter;
        folderSelector = folderHead.findViewById(R.id.durec_list_select_dir);
        folderNameText = (TextView) folderHead.findViewById(R.id.durec_list_select_dir_name);
        divider = folderHead.findViewById(R.id.durec_list_divider);
        // The divider stays invisible until the popup opens.
        divider.setAlpha(0.0f);
        folderSelector.setOnClickListener(new FolderHeaderClickListener(this, videoAdapter));
    }

    void updateFolderText() {
        int counts = 0;
        // Searches the three filter entries for the current filter; if none matches, for example
        // because filterCounts is still empty, the count stays 0.
        for (FilterItem item : adapter.fragment.filterCounts) {
            if (item.type == adapter.fragment.filter) {
                counts = item.count;
                break;
            }
        }
        folderNameText.setText(buildCountText(adapter.fragment.filter, counts));
    }

    String buildCountText(FilterType type, int count) {
        String countTxt = "";
        // Each category has a singular and a plural string. A count of 0 or 1 takes the singular
        // one, and 2 or more takes the plural. For example, ORIGIN with 3 videos uses
        // durec_video_list_origin_counts.
        String format = ScreenUtils.formatCount(count);
        if (type == FilterType.ALL) {
            countTxt = (count <= 1) ? adapter.fragment.getString(R.string.durec_video_list_count, new Object[]{format}) : adapter.fragment.getString(R.string.durec_video_list_counts, new Object[]{format});
        } else if (type == FilterType.ORIGIN) {
            countTxt = (count <= 1) ? adapter.fragment.getString(R.string.durec_video_list_origin_count, new Object[]{format}) : adapter.fragment.getString(R.string.durec_video_list_origin_counts, new Object[]{format});
        } else if (type == FilterType.EDIT) {
            countTxt = (count <= 1) ? adapter.fragment.getString(R.string.durec_video_list_edit_count, new Object[]{format}) : adapter.fragment.getString(R.string.durec_video_list_edit_counts, new Object[]{format});
        }
        return countTxt;
    }

    /**
     * The first call only builds the popup and returns without a refresh. Later calls just rebind
     * its adapter, so the rows show the latest filterCounts.
     */
    final void showFolderPopup() {
        if (folderPopup == null) {
            folderAdapter = new VideoListAdapter(this);
            folderPopup = new ListPopupWindow(adapter.fragment.getActivity());
            folderPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            folderPopup.setAnchorView(divider);
            folderPopup.setAdapter(folderAdapter);
            folderPopup.setModal(true);
            folderPopup.setBackgroundDrawable(new BitmapDrawable());
            folderPopup.setDropDownGravity(Gravity.BOTTOM);
            // A pick applies the chosen filter and closes the popup.
            folderPopup.setOnItemClickListener(new FolderItemClickListener(this));
            folderPopup.setOnDismissListener(new PopupDismissListener(this));
            return;
        }
        folderAdapter.notifyDataSetChanged();
    }
}
