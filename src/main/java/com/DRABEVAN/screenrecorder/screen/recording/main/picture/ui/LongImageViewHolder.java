/*
 * Row holder whose public fields createEntryHolder fills right after construction: the containers
 * from the entry layout, itemHolder always, and middleHolder only when a middle adapter exists,
 * otherwise null.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LongImageViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup entryContainer;
    public ViewGroup itemContainer;
    public ViewGroup middleContainer;
    public View emptySpace;
    public ItemHolder itemHolder;
    public ItemHolder middleHolder;
    final LongImageRecyclerView recyclerView;

    public LongImageViewHolder(LongImageRecyclerView recyclerView, View itemView) {
        super(itemView);
        this.recyclerView = recyclerView;
    }
}
