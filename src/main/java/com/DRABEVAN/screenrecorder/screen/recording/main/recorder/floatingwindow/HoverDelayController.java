/*
 * Tied to the center view's show and hide events, it moves the close view to the screen edge 200
 * ms after a show and fades it out on hide. This happens only when autoShow is set and recordState
 * is 1. DelayHandler does the delayed move and sets pending, which onShow clears.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HoverDelayController implements VisibilityListener {

    final FloatingWindowManager manager;
    boolean pending;
    Handler handler;

    HoverDelayController(FloatingWindowManager manager) {
        this.manager = manager;
        this.pending = false;
        this.handler = new DelayHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onShow() {
        if (manager.autoShow && manager.recordState == 1) {
            Message message = handler.obtainMessage();
            message.what = 1;
            // Delaying by 200 ms lets onHide cancel the move if the window is hidden before it
            // fires.
            handler.sendMessageDelayed(message, 200);
        }

        // Reset on every show, whether or not a move was scheduled.
        pending = false;
    }

    @Override
    public void onHide() {
        if (manager.autoShow && manager.recordState == 1) {
            handler.removeMessages(1);
            manager.closeView.fadeOut();
        }
    }
}
