/*
 * Turns the collected directory paths into media buckets. An empty path list skips the scan and
 * passes null straight to updatePictureList; otherwise PickerScanner loads the buckets and
 * FilterResultListener forwards them.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader.PickerScanner;

import java.util.ArrayList;

class FilterPicturesTask implements Runnable {
    final PictureListFragment fragment;
    final ArrayList files;

    FilterPicturesTask(PictureListFragment fragment, ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        // With null, collectItems leaves allItems unchanged.
        if (files.size() == 0) {
            fragment.updatePictureList(null);
        } else {
            PickerScanner.loadBuckets(fragment.getContext(), this.files, new FilterResultListener(this));
        }
    }
}
