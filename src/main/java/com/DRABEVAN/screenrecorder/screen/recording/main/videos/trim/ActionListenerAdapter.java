/*
 * Forwards each OnFinishedListener finish callback to the activity's reportSlider call.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

class ActionListenerAdapter implements OnFinishedListener {
    final CutActivity activity;

    ActionListenerAdapter(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.reportSlider();
    }
}
