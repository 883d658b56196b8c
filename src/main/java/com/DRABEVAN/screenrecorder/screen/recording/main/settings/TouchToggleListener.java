package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

class TouchToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    TouchToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean enabled) {
        // The choice is recorded and the system show-touches setting follows it at once.
        this.owner.recordConfig.setShowTouchEnabled(enabled);
        ScreenUtils.setShowTouches(this.owner.getActivity(), enabled);
        SettingsFragment.logSettingEvent(enabled ? "touch_open" : "touch_close", null);
    }
}
