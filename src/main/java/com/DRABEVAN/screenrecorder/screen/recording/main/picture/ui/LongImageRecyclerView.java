package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * Vertical list of the stitch screen: each row joins a primary item with a middle (seam) view
 * through {@link LongImageAdapter}.
 */
public class LongImageRecyclerView extends RecyclerView {

    public LongImageRecyclerView(Context context) {
        super(context);
        drawRowsOverTheNext();
    }

    public LongImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawRowsOverTheNext();
    }

    public LongImageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawRowsOverTheNext();
    }

    /**
     * Rows are drawn (and touched) from the last to the first, so the seam controls a row hangs
     * over the top of the next row stay on top of it.
     */
    private void drawRowsOverTheNext() {
        setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                return childCount - 1 - i;
            }
        });
    }

    /**
     * Builds the row adapter for this list; the item adapters read their own data, so items is
     * not kept.
     */
    public LongImageAdapter createAdapter(ItemAdapter primaryAdapter, ItemAdapter middleAdapter, List items) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        return new LongImageAdapter(this, primaryAdapter, middleAdapter);
    }
}
