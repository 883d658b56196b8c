/*
 * Opens the full-screen preview when a thumbnail is tapped. It collects the non-empty paths from
 * the fragment's displayItems, passes them to the preview builder with the tapped index, and then
 * records a preview event on the fragment.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.text.TextUtils;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.PreviewBuilderFactory;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final PictureViewHolder holder;
    final PictureAdapter adapter;

    ImageClickListener(PictureViewHolder holder, PictureAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        int pos = holder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION: the holder has no adapter position, so there is nothing
        // to preview.
        if (pos == -1) {
            return;
        }
        ArrayList<String> imageList = new ArrayList<>();
        for (PictureItem imageItem : holder.adapter.fragment.displayItems) {
            // Null entries and blank paths are skipped, so imageList can be shorter than
            // displayItems.
            if (imageItem == null || TextUtils.isEmpty(imageItem.getPath())) {
                continue;
            }
            imageList.add(imageItem.getPath());
        }
        // With no usable path, no preview starts and no event is tracked.
        if (imageList.size() > 0) {
            PreviewBuilderFactory.createBuilder()
                    .putMediaItems(imageList)
                    .putCurrentItem(pos > 0 ? pos - 1 : 0)  // displayItems中第一项为null，pos往前移一位
                    .startActivity(holder.adapter.fragment.getContext());
            holder.adapter.fragment.trackPreview();
        }
    }
}
