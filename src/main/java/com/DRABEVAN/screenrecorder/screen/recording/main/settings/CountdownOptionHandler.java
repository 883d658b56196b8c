/*
 * Applies a chosen countdown option. The fragment turns the item's label into seconds, the value
 * is stored in RecordConfig, the label is shown as the countdown summary, and a settings event is
 * logged.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;

class CountdownOptionHandler implements SettingsItemListener {

    final SettingsFragment fragment;

    CountdownOptionHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View itemView, int position, Object item) {
        // The cast expects the option list to hold SettingsItem objects; any other type throws
        // ClassCastException here.
        applyItem(itemView, position, (SettingsItem) item);
    }

    public void applyItem(View itemView, int position, SettingsItem item) {
        int seconds = this.fragment.parseCountdown(item.label);
        RecordConfig.getInstance(DuRecorderApplication.getAppContext()).setCountdown(seconds);
        this.fragment.countdownSummary.setText(item.label);
        // The seconds are sent as text, for example 3 becomes "3".
        SettingsFragment.logSettingEvent("countdown", seconds + "");
    }
}
