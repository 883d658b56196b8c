/*
 * Caches the three views of one share grid item, looked up by id once when the adapter inflates
 * it, so binding only sets the text, the icon and a click listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class ShareViewHolder extends RecyclerView.ViewHolder {
    final ShareDialog shareDialog;
    View itemLayout;
    ImageView iconView;
    TextView labelView;

    public ShareViewHolder(ShareDialog shareDialog, View view) {
        super(view);
        this.shareDialog = shareDialog;
        this.itemLayout = view.findViewById(R.id.durec_share_item_layout);
        this.iconView = (ImageView) view.findViewById(R.id.durec_share_icon);
        this.labelView = (TextView) view.findViewById(R.id.durec_share_label);
    }
}
