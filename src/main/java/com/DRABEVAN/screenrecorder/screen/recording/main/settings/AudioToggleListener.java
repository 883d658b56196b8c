/*
 * Handles the audio switch in settings: it saves the new on/off state into the fragment's record
 * config, then logs an audio_open or audio_close event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

class AudioToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    AudioToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean enabled) {
        this.owner.recordConfig.setRecordAudioEnabled(enabled);
        SettingsFragment.logSettingEvent(enabled ? "audio_open" : "audio_close", null);
    }
}
