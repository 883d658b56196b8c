/*
 * Rename button handler for a video row: it finds the row's item in the fragment's shown list,
 * opens the rename dialog for it and reports the rename.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;

class VideoRenameClickListener implements View.OnClickListener {

    final VideoViewHolder holder;

    final VideoAdapter adapter;

    VideoRenameClickListener(VideoViewHolder videoViewHolder, VideoAdapter videoAdapter) {
        this.holder = videoViewHolder;
        this.adapter = videoAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        // A position of -1 means the holder has no adapter position, so the click is ignored and
        // shownVideos is never indexed with it.
        if (position != -1) {
            // Assumes adapter positions line up with indices in shownVideos.
            this.holder.adapter.fragment.showRenameDialog((VideoItem) this.holder.adapter.fragment.shownVideos.get(position));
            this.holder.adapter.fragment.reportRename();
        }
    }
}
