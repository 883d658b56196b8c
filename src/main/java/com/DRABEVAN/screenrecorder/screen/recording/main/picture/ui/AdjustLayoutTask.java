/*
 * Runnable that applies LongImageAdapter.adjustEntryLayout to one row holder; bindEntryHolder
 * posts it so it runs after layout.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

class AdjustLayoutTask implements Runnable {
    final LongImageAdapter adapter;
    final LongImageViewHolder holder;

    AdjustLayoutTask(LongImageAdapter adapter, LongImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        adapter.adjustEntryLayout(holder);
    }
}
