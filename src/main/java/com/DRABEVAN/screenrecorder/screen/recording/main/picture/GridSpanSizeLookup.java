package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;

class GridSpanSizeLookup extends cy {

    final PictureListFragment owner;

    GridSpanSizeLookup(PictureListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int a(int position) {
        // Returns 1 when adapter.a(position) is nonzero, and 3 when it is zero or no adapter is
        // set yet.
        return owner.adapter != null &&
                owner.adapter.a(position) != 0 ? 1 : 3;
    }
}
