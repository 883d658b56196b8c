/*
 * Click handler that cancels the activity's video cut; when videoCutter is null the click does
 * nothing.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

class CutClickListener implements View.OnClickListener {
    final CutActivity activity;

    CutClickListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.videoCutter) {
            activity.videoCutter.cancel();
        }
    }
}
