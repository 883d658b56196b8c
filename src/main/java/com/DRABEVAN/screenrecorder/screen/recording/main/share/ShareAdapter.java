/*
 * Fills ShareDialog's grid from its targets list, inflating one item layout per target and binding
 * its label and icon. Each bind attaches a new click listener holding that target, so a recycled
 * view always reports the target it currently shows. The list is read live from the dialog, which
 * loadTargets fills before setupList creates this adapter.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class ShareAdapter extends RecyclerView.Adapter {
    final ShareDialog shareDialog;

    ShareAdapter(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShareItem((ShareViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.shareDialog.targets.size();
    }

    public ShareViewHolder createShareViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(this.shareDialog, LayoutInflater.from(parent.getContext()).inflate(R.layout.durec_share_item_layout, parent, false));
    }

    public void bindShareItem(ShareViewHolder holder, int position) {
        // Position indexes the targets list as loadTargets left it, so for videos the three
        // prioritized packages bind first.
        ShareTarget target = (ShareTarget) this.shareDialog.targets.get(position);
        holder.labelView.setText(target.label);
        holder.iconView.setImageDrawable(target.icon);
        holder.itemLayout.setOnClickListener(new ShareItemClickListener(this, target));
    }
}
