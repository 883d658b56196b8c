/*
 * Applies a video-quality choice: the summary shows the label, the list position picks the entry
 * in RecordConfig.bitrates, and an event is logged with the label.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;

class QualityOptionHandler implements SettingsItemListener {

    final SettingsFragment fragment;

    QualityOptionHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View itemView, int position, Object item) {
        applyItem(itemView, position, (SettingsItem) item);
    }

    public void applyItem(View itemView, int position, SettingsItem item) {
        this.fragment.bitrateSummary.setText(item.label);
        // This depends on the quality options being listed in the same order as the bitrates
        // array.
        this.fragment.recordConfig.setBitrate(RecordConfig.bitrates[position]);
        SettingsFragment.logSettingEvent("video_quality", item.label);
    }
}
