/*
 * Handles the shake switch in settings: it passes the switch state unchanged to the
 * overlay-setting flag and logs shake_open or shake_close.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

class ShakeToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    ShakeToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean enabled) {
        AppSettings.setOverlaySettingShown(enabled);
        SettingsFragment.logSettingEvent(enabled ? "shake_open" : "shake_close", null);
    }
}
