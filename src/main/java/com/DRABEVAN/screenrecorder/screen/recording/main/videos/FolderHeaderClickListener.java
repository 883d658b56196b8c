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
        // Builds or refreshes the popup first, so folderPopup is non-null below.
        holder.showFolderPopup();
        if (holder.folderPopup.k()) {
            holder.folderPopup.i();
            return;
        }
        holder.folderPopup.c();
        // Restores the divider that the holder constructor made transparent.
        holder.divider.setAlpha(1.0f);
    }
}
