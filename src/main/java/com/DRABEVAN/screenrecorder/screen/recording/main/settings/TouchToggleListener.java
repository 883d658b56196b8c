package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

class TouchToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    TouchToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean z2) {
        // Turning the option off also clears the system show-touches setting at once; turning it
        // on only records the choice here.
        this.owner.recordConfig.setShowTouchEnabled(z2);
        if (!z2) {
            ScreenUtils.setShowTouches(this.owner.h(), false);
        }
        SettingsFragment.logSettingEvent(z2 ? "touch_open" : "touch_close", null);
    }
}
