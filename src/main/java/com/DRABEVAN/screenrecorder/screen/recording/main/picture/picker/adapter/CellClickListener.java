/*
 * Routes a click on a grid cell's picture or tick to the adapter, keyed by the cell's position at
 * click time.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click on a picker grid cell: on its tick (toggle) or on its picture.
 */
class CellClickListener implements View.OnClickListener {
    final MediaGridAdapter adapter;
    final MediaGridAdapter.CellHolder holder;
    final boolean tick;

    CellClickListener(MediaGridAdapter adapter, MediaGridAdapter.CellHolder holder, boolean tick) {
        this.adapter = adapter;
        this.holder = holder;
        this.tick = tick;
    }

    @Override
    public void onClick(View v) {
        // The position is read now, not at bind time, because cells are reused. NO_POSITION means
        // the cell is being removed or the data changed before layout, so the click is dropped.
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        if (tick) {
            adapter.toggle(pos);
        } else {
            adapter.onPhotoClick(v, pos);
        }
    }
}
