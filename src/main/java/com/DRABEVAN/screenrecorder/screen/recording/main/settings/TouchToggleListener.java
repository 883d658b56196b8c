package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

class TouchToggleListener implements BooleanCallback {

    final SettingsFragment owner;

    TouchToggleListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onResult(boolean z2) {
        // The choice is recorded and the system show-touches setting follows it at once.
        this.owner.recordConfig.setShowTouchEnabled(z2);
        ScreenUtils.setShowTouches(this.owner.getActivity(), z2);
        SettingsFragment.logSettingEvent(z2 ? "touch_open" : "touch_close", null);
    }
}
