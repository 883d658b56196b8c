package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util;

import java.util.List;

/**
 * Receives the sorted MediaBucket list built by MediaCursorLoader.loadBuckets.
 */
public interface BucketsCallback {
    void onBucketsLoaded(List buckets);
}
