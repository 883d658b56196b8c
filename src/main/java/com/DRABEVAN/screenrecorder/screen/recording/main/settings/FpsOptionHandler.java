/*
 * Applies a frame-rate choice: the summary shows the label, the list position indexes
 * RecordConfig.framerates, and an event is logged with the label.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;

class FpsOptionHandler implements SettingsItemListener {

    final SettingsFragment fragment;

    FpsOptionHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View itemView, int position, Object item) {
        applyItem(itemView, position, (SettingsItem) item);
    }

    public void applyItem(View itemView, int position, SettingsItem item) {
        this.fragment.framerateSummary.setText(item.label);
        // The option list must be in the same order as framerates, since position 2, for example,
        // stores framerates[2].
        this.fragment.recordConfig.setFramerate(RecordConfig.framerates[position]);
        SettingsFragment.logSettingEvent("video_fps", item.label);
    }
}
