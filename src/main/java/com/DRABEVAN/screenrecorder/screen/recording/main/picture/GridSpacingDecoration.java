/*
 * Adds margins to each item of the three-column picture grid so that every column gives up the
 * same width to spacing; the header at position 0 is left alone.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final PictureListFragment fragment;
    /**
     * With single-span items, positions 1 to 3 form the first row under the header, and those are
     * the ones that get a top margin.
     */
    private int headerCount = 4;
    private int margin;
    private int spacing;
    private int spanCount;

    GridSpacingDecoration(PictureListFragment fragment, int margin, int spanCount) {
        this.fragment = fragment;
        this.margin = margin;
        this.spanCount = spanCount;
        // Integer division: a margin of 12 with 3 spans gives a spacing of 4.
        this.spacing = margin / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = lp.getViewLayoutPosition();
        int spanSize = 1;
        int spanIndex = 0;
        if (lp instanceof GridLayoutManager.LayoutParams) {
            spanSize = ((GridLayoutManager.LayoutParams) lp).getSpanSize();
            spanIndex = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        // The header at position 0 gets no offsets; the first row also gets a top margin
        if (spanSize >= 1 && spanIndex >= 0 && spanSize <= this.spanCount && position != 0) {
            // With margin 12 and spacing 4, span indices 0, 1 and 2 get left/right offsets of
            // 12/4, 8/8 and 4/12, so each cell gives up 16 pixels in total.
            outRect.left = this.margin - (this.spacing * spanIndex);
            outRect.right = ((spanIndex + spanSize) - 1) * this.spacing + this.spacing;
            if (position < this.headerCount) {
                outRect.top = this.margin;
            }
            outRect.bottom = this.margin;
        }
    }
}
