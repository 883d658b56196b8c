/*
 * Returns true for every touch, so the event counts as consumed and the view's own onTouchEvent is
 * skipped.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchBlocker implements View.OnTouchListener {
    final PreviewActivity previewActivity;

    PreviewTouchBlocker(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
