/*
 * Holds the views of one snippet item: the thumbnail image, the close button and a selection mask,
 * each looked up once from the item layout. setSelectedMask shows the mask during a drag.
 * Otherwise it makes the mask INVISIBLE rather than GONE, so the item keeps its layout space.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * <p> View holder of the snippet that enclosed 'close' button and thumbnail </p>
 */
class SnippetViewHolder extends RecyclerView.ViewHolder {
    final SnippetVideosView activity;
    ImageView image;
    View closeButton;
    View maskView;

    public SnippetViewHolder( SnippetVideosView activity, View itemView) {
        super(itemView);
        this.activity = activity;
        image = (ImageView) itemView.findViewById(R.id.videosnippet_image);
        closeButton = itemView.findViewById(R.id.videosnippet_close);
        maskView = itemView.findViewById(R.id.videosnippet_mask);
    }

    /**
     * Show mask if parameter is {@code true}.
     */
    public void setSelectedMask(boolean selected) {
        if (selected) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.INVISIBLE);
        }
    }

}
