/*
 * Opens the trimmer on a video list item's local file when its trim button is clicked, then has
 * the list fragment report the trim entry.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class VideoTrimClickListener implements View.OnClickListener {

    final VideoViewHolder holder;

    final VideoAdapter adapter;

    VideoTrimClickListener(VideoViewHolder videoViewHolder, VideoAdapter videoAdapter) {
        this.holder = videoViewHolder;
        this.adapter = videoAdapter;
    }

    /**
     * 裁切操作
     */
    @Override
    public void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        // -1 means the holder has no adapter position at click time, so nothing is opened or
        // reported.
        if (position != -1) {
            // The item is looked up through the holder's adapter, not the adapter field.
            VideoActions.cutVideo(this.holder.adapter.fragment.getContext(), ((VideoItem) this.holder.adapter.fragment.shownVideos.get(position)).localPath);
            this.holder.adapter.fragment.reportTrimEnter();
        }
    }
}
