package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * <p> View holder of the snippet that enclosed 'cut' button </p>
 */
class CutViewHolder extends RecyclerView.ViewHolder {
    final SnippetVideosView activity;
    View cutView;

    /**
     * The cut view is looked up once here; its click listener is set in onBindViewHolder.
     */
    public CutViewHolder(SnippetVideosView activity, View itemView) {
        super(itemView);
        this.activity = activity;
        cutView = itemView.findViewById(R.id.videosnippet_cut);
    }
}
