/*
 * Callback for PickerScanner.scanBuckets. It passes the scanned buckets to loadVideoList, which
 * starts the background load only the first time it is called.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketsCallback;

import java.util.List;

class PickerResultHandler implements BucketsCallback {

    final ScanPickerTask task;

    PickerResultHandler(ScanPickerTask scanPickerTask) {
        task = scanPickerTask;
    }

    @Override
    public void onBucketsLoaded(List buckets) {
        task.fragment.loadVideoList(buckets);
    }
}
