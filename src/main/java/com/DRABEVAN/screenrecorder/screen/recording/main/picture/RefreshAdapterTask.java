/*
 * Pushes displayItems to the grid: the first run creates and attaches the adapter, later runs
 * notify a full data change, and then the view state is set.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

class RefreshAdapterTask implements Runnable {
    final PictureListFragment fragment;

    RefreshAdapterTask(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter == null) {
            fragment.adapter = new PictureAdapter(fragment);
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
        // A size of one means only the header remains, so the list stays visible with the empty
        // message beneath it.
        if (fragment.displayItems.size() == 1) {
            fragment.showState(ViewState.HALF_EMPTY);
        } else {
            fragment.showState(ViewState.NORMAL);
        }
    }
}
