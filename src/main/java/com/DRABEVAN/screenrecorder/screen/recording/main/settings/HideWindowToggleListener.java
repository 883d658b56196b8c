/*
 * Handles the hide-window switch: it stores the opposite of the switch as the floating window's
 * visibility, so hiding means not visible, and logs the choice.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

class HideWindowToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    HideWindowToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean enabled) {
        // The value is inverted: enabled true stores visible false, and enabled false stores
        // visible true.
        AppSettings.setFloatingWindowVisible(!enabled);
        SettingsFragment.logSettingEvent(enabled ? "hide_window_open" : "hide_window_close", null);
    }
}
