/*
 * Toggles a picture's selection when its tick is tapped and records a check or uncheck event. It
 * then refreshes the fragment's buttons and redraws the whole list.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;

class TickClickListener implements View.OnClickListener {

    final PictureViewHolder holder;
    final PictureAdapter adapter;

    TickClickListener(PictureViewHolder holder, PictureAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if (pos != -1) {
            // Here pos indexes displayItems directly, with no offset.
            PictureItem selectedItem = holder.adapter.fragment.displayItems.get(pos);
            if (selectedItem.selected) {
                holder.removeSelection(selectedItem);
                holder.adapter.fragment.trackCheckboxCancel();
            } else {
                holder.addSelection(selectedItem);
                holder.adapter.fragment.trackCheckboxClick();
            }

        }
        // These run even when pos is -1. notifyDataSetChanged rebinds every cell, so all order
        // numbers shift after a removal.
        holder.adapter.fragment.updateButtons();
        holder.adapter.notifyDataSetChanged();
    }
}
