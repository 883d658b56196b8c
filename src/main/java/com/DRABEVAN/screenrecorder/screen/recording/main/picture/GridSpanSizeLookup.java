/*
 * Grid span rule for the picture list: an item of view type 0, or any item while the fragment's
 * adapter is null, takes 3 spans; any other type takes 1.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;

class GridSpanSizeLookup extends SpanSizeLookup {

    final PictureListFragment owner;

    GridSpanSizeLookup(PictureListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        return owner.adapter != null &&
                owner.adapter.getItemViewType(position) != 0 ? 1 : 3;
    }
}
