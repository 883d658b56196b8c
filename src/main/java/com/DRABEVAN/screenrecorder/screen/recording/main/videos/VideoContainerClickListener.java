package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class VideoContainerClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoViewHolder viewHolder;

    VideoContainerClickListener(VideoViewHolder videoViewHolder, VideoAdapter videoAdapter) {
        this.viewHolder = videoViewHolder;
        this.adapter = videoAdapter;
    }

    /**
     * Does nothing when e() returns -1, so shownVideos is never indexed with it. Otherwise it
     * plays the shown video's path with source tag "localVideo" and reports the click.
     */
    public void onClick(View v) {
        int adapterPosition = this.viewHolder.getAdapterPosition();
        if (adapterPosition != -1) {
            VideoActions.playVideo(this.viewHolder.adapter.fragment.getContext(), ((VideoItem) this.viewHolder.adapter.fragment.shownVideos.get(adapterPosition)).localPath, "localVideo");
            this.viewHolder.adapter.fragment.reportVideoClick();
        }
    }
}
