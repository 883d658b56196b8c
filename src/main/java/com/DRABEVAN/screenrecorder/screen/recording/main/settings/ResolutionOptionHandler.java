/*
 * Applies a resolution choice. The summary shows the label, and the list position is shifted so it
 * lines up with RecordConfig.RESOLUTIONS before being stored. An event is logged with the label.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;

class ResolutionOptionHandler implements SettingsItemListener {

    final SettingsFragment fragment;

    ResolutionOptionHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View itemView, int position, Object item) {
        applyItem(itemView, position, (SettingsItem) item);
    }

    public void applyItem(View itemView, int position, SettingsItem item) {
        this.fragment.resolutionSummary.setText(item.label);
        // The option list may leave out the first resolutions, so position is offset by how many.
        int offset = RecordConfig.RESOLUTIONS.length - this.fragment.getResolutionOptions().length;
        // For example, 5 resolutions and 3 offered options give an offset of 2, so position 0
        // stores RESOLUTIONS[2].
        this.fragment.recordConfig.setResolution(RecordConfig.RESOLUTIONS[position + offset]);
        SettingsFragment.logSettingEvent("video_resolution", item.label);
    }
}
