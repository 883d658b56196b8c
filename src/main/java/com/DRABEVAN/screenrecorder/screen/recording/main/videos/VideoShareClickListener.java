package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class VideoShareClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoViewHolder viewHolder;

    VideoShareClickListener(VideoViewHolder videoViewHolder, VideoAdapter videoAdapter) {
        this.viewHolder = videoViewHolder;
        this.adapter = videoAdapter;
    }

    /**
     * Passes the shown video's path to VideoActions.shareVideo, then reports through reportShare.
     * When e() returns -1 the click is ignored and shownVideos is never indexed with it.
     */
    public void onClick(View v) {
        int adapterPosition = this.viewHolder.getAdapterPosition();
        if (adapterPosition != -1) {
            VideoActions.shareVideo(this.viewHolder.adapter.fragment.getContext(), ((VideoItem) this.viewHolder.adapter.fragment.shownVideos.get(adapterPosition)).localPath);
            this.viewHolder.adapter.fragment.reportShare();
        }
    }
}
