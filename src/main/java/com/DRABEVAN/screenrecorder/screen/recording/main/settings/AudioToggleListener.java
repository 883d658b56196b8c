package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

class AudioToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    AudioToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean z2) {
        // Only the record config changes here; the logged event name follows the new state.
        this.owner.recordConfig.setRecordAudioEnabled(z2);
        SettingsFragment.logSettingEvent(z2 ? "audio_open" : "audio_close", null);
    }
}
