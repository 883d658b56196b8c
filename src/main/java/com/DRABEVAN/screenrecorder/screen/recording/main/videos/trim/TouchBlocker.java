/*
 * Returning true consumes every touch event, so touches on the view this is set on go no further.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final CutActivity activity;

    TouchBlocker(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
