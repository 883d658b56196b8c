/*
 * Handles a video row's delete click. It resolves the row's adapter position at click time, takes
 * that VideoItem's localPath from the fragment's shownVideos and passes it to
 * VideoActions.deleteVideo, then reports the delete.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class VideoDeleteClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoViewHolder viewHolder;

    VideoDeleteClickListener(VideoViewHolder videoViewHolder, VideoAdapter videoAdapter) {
        this.viewHolder = videoViewHolder;
        this.adapter = videoAdapter;
    }

    /**
     * Opens the shown video's path with VideoActions.deleteVideo under source tag "local_details",
     * then calls reportDelete. When e() returns -1 nothing happens.
     */
    public void onClick(View v) {
        int adapterPosition = this.viewHolder.getAdapterPosition();
        if (adapterPosition != -1) {
            // The position is read at click time, so it still matches shownVideos after rows above
            // have moved. The list is reached through the holder's adapter, not the adapter field.
            String videoPath = ((VideoItem) this.viewHolder.adapter.fragment.shownVideos.get(adapterPosition)).localPath;
            VideoActions.deleteVideo(this.viewHolder.adapter.fragment.getContext(), videoPath, "local_details");
            this.viewHolder.adapter.fragment.reportDelete();
        }
    }
}
