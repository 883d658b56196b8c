/*
 * Binds one row of the local video list. The constructor looks up the row's views once and gives
 * each action view its own listener, which carries this holder and the adapter. bind then fills
 * the thumbnail, duration, title and size from a VideoItem, using the adapter's fragment for
 * context and resources.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.FormatUtil;
import com.bumptech.glide.Glide;

class VideoViewHolder extends ViewHolder {
    final VideoAdapter adapter;
    View container;
    TextView durationView;
    ImageView deleteView;
    TextView nameView;
    ImageView renameView;
    TextView sizeView;
    ImageView shareView;
    ImageView thumbView;
    ImageView trimView;

    VideoViewHolder(VideoAdapter videoAdapter, View itemView) {
        super(itemView);
        this.adapter = videoAdapter;
        this.container = itemView.findViewById(R.id.durec_video_container);
        this.thumbView = (ImageView) itemView.findViewById(R.id.video_thumb_view);
        this.durationView = (TextView) itemView.findViewById(R.id.video_duration);
        this.nameView = (TextView) itemView.findViewById(R.id.durec_video_name);
        this.sizeView = (TextView) itemView.findViewById(R.id.durec_video_size);
        this.shareView = (ImageView) itemView.findViewById(R.id.durec_video_share);
        this.deleteView = (ImageView) itemView.findViewById(R.id.durec_video_delete);
        this.trimView = (ImageView) itemView.findViewById(R.id.durec_video_trim);
        this.renameView = (ImageView) itemView.findViewById(R.id.durec_video_rename);
        // The container's listener reads the holder's adapter position when the row is tapped, not
        // when it is bound, so a recycled row plays the item it shows at that moment.
        this.container.setOnClickListener(new VideoContainerClickListener(this, videoAdapter));
        this.shareView.setOnClickListener(new VideoShareClickListener(this, videoAdapter));
        this.deleteView.setOnClickListener(new VideoDeleteClickListener(this, videoAdapter));
        this.trimView.setOnClickListener(new VideoTrimClickListener(this, videoAdapter));
        this.renameView.setOnClickListener(new VideoRenameClickListener(this, videoAdapter));
    }

    /**
     * The path is the thumbnail source with the date as its signature. The placeholder drawable is
     * passed twice.
     */
    void bind(VideoItem videoItem) {
        // The margin depends on position, so it is reset on every bind; a recycled row that moves
        // to or from position 1 picks up the matching spacing.
        updateMargin();
        // Glide includes the signature in its cache key, so a file at the same path with a
        // different date gets a fresh thumbnail instead of the cached one.
        Glide.with(this.adapter.fragment.getContext()).load(videoItem.localPath).signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(videoItem.date))).placeholder(R.drawable.durec_local_video_placeholder).error(R.drawable.durec_local_video_placeholder).into(this.thumbView);
        this.durationView.setText(FormatUtil.formatDuration(videoItem.durationMs));
        this.nameView.setText(videoItem.title);
        // The size text comes from a format string resource whose single argument is the size
        // formatted by FormatUtil.
        this.sizeView.setText(this.adapter.fragment.getContext().getString(R.string.durec_video_size, new Object[]{FormatUtil.formatSize(videoItem.size)}));
    }

    void updateMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container.getLayoutParams();
        // Only the item at adapter position 1 gets the full top margin; every other position,
        // including 0, gets the half margin.
        if (getAdapterPosition() == 1) {
            layoutParams.topMargin = this.adapter.fragment.getResources().getDimensionPixelSize(R.dimen.durec_local_video_item_margin);
        } else {
            layoutParams.topMargin = this.adapter.fragment.getResources().getDimensionPixelSize(R.dimen.durec_local_video_item_half_margin);
        }
    }
}
