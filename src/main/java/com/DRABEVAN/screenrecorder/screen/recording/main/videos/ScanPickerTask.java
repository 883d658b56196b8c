/*
 * Posted step that scans the collected folders into media buckets or, when there are no folders,
 * goes straight to loading with no buckets.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader.PickerScanner;

import java.util.ArrayList;

class ScanPickerTask implements Runnable {

    final VideoListFragment fragment;
    final ArrayList paths;

    ScanPickerTask(VideoListFragment videoListFragment, ArrayList list) {
        fragment = videoListFragment;
        paths = list;
    }

    @Override
    public void run() {
        // Null buckets leave allVideos as it is in buildVideoItems. On a first load the list then
        // holds only the header, and UpdateAdapterTask shows HALF_EMPTY.
        if (paths.size() == 0) {
            fragment.loadVideoList(null);
        } else {
            PickerScanner.scanBuckets(fragment.getActivity(), paths, new PickerResultHandler(this));
        }
    }
}
