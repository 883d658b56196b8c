/*
 * Reacts to a folder being picked in the picker's directory popup. It closes the popup, shows the
 * chosen bucket's name on both the folder button and the toolbar title, passes the position and
 * bucket to the fragment's selection callback, and reports an event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.view.View;
import android.widget.AdapterView;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final MediaPickerActivity activity;

    DirectoryItemClickListener(MediaPickerActivity mediaPickerActivity) {
        this.activity = mediaPickerActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.activity.directoryPopup.dismiss();
        // The row position indexes directoryItems directly, so this list and the rows shown in the
        // popup must keep the same order.
        MediaBucket bucket = (MediaBucket) this.activity.directoryItems.get(position);
        this.activity.directoryNameView.setText(bucket.getBucketName());
        this.activity.titleView.setText(bucket.getBucketName());
        // selectionListener is set only when onCreate creates the fragment itself, so it can be
        // null here.
        if (this.activity.selectionListener != null) {
            this.activity.selectionListener.onBucketChosen(position, bucket);
        }
        EventReporter.getInstance().reportEvent("trim_details", "video_select", null);
    }
}
