package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;

/**
 * Told which folder of the popup was chosen; position indexes the bucket list.
 */
public interface PickerSelectionCallback {
    void onBucketChosen(int position, MediaBucket bucket);
}
