/*
 * After every insertion into or removal from the snippet adapter, passes the adapter's total item
 * count to updateButtons.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.support.v7.widget.RecyclerView.AdapterDataObserver;

class RecyclerScrollWatcher extends AdapterDataObserver {
    final CutActivity activity;

    RecyclerScrollWatcher(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        // The count is read from the adapter rather than from itemCount, so the buttons see the
        // total after the change; item changes and moves are not overridden and leave the buttons
        // untouched.
        int currentItemCount = activity.snippetView.getAdapter().getItemCount();
        activity.updateButtons(currentItemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        int currentItemCount = activity.snippetView.getAdapter().getItemCount();
        activity.updateButtons(currentItemCount);
    }
}
