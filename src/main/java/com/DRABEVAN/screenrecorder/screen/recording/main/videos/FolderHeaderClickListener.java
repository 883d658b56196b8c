/*
 * Opens or closes the filter popup when the header's folder selector is tapped.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;

class FolderHeaderClickListener implements View.OnClickListener {

    final FolderHeaderHolder holder;
    final VideoAdapter adapter;

    FolderHeaderClickListener(FolderHeaderHolder folderHeaderHolder, VideoAdapter videoAdapter) {
        holder = folderHeaderHolder;
        adapter = videoAdapter;
    }

    @Override
    public void onClick(View v) {
        // Builds the popup on first use and otherwise refreshes its rows, so it must run before
        // folderPopup is read.
        holder.showFolderPopup();
        if (holder.folderPopup.isShowing()) {
            holder.folderPopup.dismiss();
            return;
        }
        holder.folderPopup.show();
        // The divider starts at alpha 0, and it is shown while the popup is open.
        holder.divider.setAlpha(1.0f);
    }
}
