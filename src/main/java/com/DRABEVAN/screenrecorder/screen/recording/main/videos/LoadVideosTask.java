/*
 * Runs the one-time load on its own thread. It turns the scanned buckets into items, recounts the
 * filters and rebuilds the visible list with the current filter. That rebuild then posts the
 * adapter update.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import java.util.List;

class LoadVideosTask implements Runnable {

    final VideoListFragment fragment;
    final List folders;

    LoadVideosTask(VideoListFragment videoListFragment, List list) {
        fragment = videoListFragment;
        folders = list;
    }

    @Override
    public void run() {
        fragment.buildVideoItems(folders);
        fragment.buildFilterCounts();
        fragment.applyFilter(fragment.filter);
    }
}
