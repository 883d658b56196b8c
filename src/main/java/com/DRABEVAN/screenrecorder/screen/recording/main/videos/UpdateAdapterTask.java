/*
 * Posted step that attaches or refreshes the list adapter after shownVideos changes, then picks
 * the view state.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

class UpdateAdapterTask implements Runnable {

    final VideoListFragment fragment;

    UpdateAdapterTask(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
    }

    @Override
    public void run() {
        // The adapter is created on the first load and attached once; later loads only notify it.
        if (fragment.adapter == null) {
            fragment.adapter = new VideoAdapter(fragment);
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
        // A size of 1 means only the header placeholder is there, so the empty view is shown under
        // the header.
        if (fragment.shownVideos.size() == 1) {
            fragment.updateState(ViewState.HALF_EMPTY);
        } else {
            fragment.updateState(ViewState.NORMAL);
        }
    }
}
