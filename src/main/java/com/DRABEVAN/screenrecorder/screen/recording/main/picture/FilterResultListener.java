/*
 * Receives the buckets that PickerScanner loaded for a FilterPicturesTask and passes them to the
 * owning fragment's updatePictureList, which rebuilds the grid.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketsCallback;

import java.util.List;

class FilterResultListener implements BucketsCallback {
    final FilterPicturesTask task;

    FilterResultListener(FilterPicturesTask task) {
        this.task = task;
    }

    @Override
    public void onBucketsLoaded(List buckets) {
        task.fragment.updatePictureList(buckets);
    }
}
