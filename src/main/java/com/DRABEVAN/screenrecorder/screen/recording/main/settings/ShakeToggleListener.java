package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

class ShakeToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    ShakeToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean z2) {
        // Unlike the hide-window switch, the state is stored as given, not inverted.
        AppSettings.setOverlaySettingShown(z2);
        SettingsFragment.logSettingEvent(z2 ? "shake_open" : "shake_close", null);
    }
}
