/*
 * Drives long-press drag reordering of the snippet strip through ItemTouchHelper. Snippet items
 * drag left or right, and each move goes to SnippetAdapter.moveItem. The trailing cut item can
 * neither be dragged nor act as a drop target. The dragged snippet shows its mask until the helper
 * goes idle, and swiping is turned off.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * <p> Touch call back for snippets view. </p>
 */
class SnippetTouchCallback extends ItemTouchHelper.Callback {

    final SnippetVideosView activity;
    /**
     * Kept from the start of the drag, because the idle callback passes no holder on which to
     * clear the mask.
     */
    private SnippetViewHolder selectedHolder;

    SnippetTouchCallback(SnippetVideosView activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Position snippets.size() is the cut item, so it gets no drag flags; swipe flags are 0
        // for all items.
        final int dragFlags = viewHolder.getAdapterPosition() == activity.snippets.size() ?
                0
                : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read at each move, so the steps of one drag chain: 0 to 1, then 1 to 2.
        final boolean ret = activity.adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return ret;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // The mask is set only for SnippetViewHolder, because the cut item uses a different holder
        // type.
        if (i == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (viewHolder instanceof SnippetViewHolder) {
                selectedHolder = (SnippetViewHolder) viewHolder;
                selectedHolder.setSelectedMask(true);
            }
        } else if (i == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (selectedHolder != null) {
                selectedHolder.setSelectedMask(false);
            }
        }
        // super is still called after the mask change, so the helper's own selection handling
        // runs.
        super.onSelectedChanged(viewHolder, i);
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int dX,
                        RecyclerView.ViewHolder target, int dY, int x, int y) {
        super.onMoved(recyclerView, viewHolder, dX, target, dY, x, y);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        activity.adapter.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Both ends are checked, so no snippet is dropped onto the cut item and the cut item never
        // moves, keeping it last.
        return from.getAdapterPosition() != activity.snippets.size() && to.getAdapterPosition() != activity.snippets.size();
    }

}
