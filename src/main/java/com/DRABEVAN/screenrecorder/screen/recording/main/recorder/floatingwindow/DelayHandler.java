/*
 * Handler on a given looper; a message with what == 1 moves the close view to the screen edge and
 * records that in HoverDelayController.pending.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DelayHandler extends Handler {

    final HoverDelayController owner;
    DelayHandler(HoverDelayController hoverDelayController, Looper looper) {
        super(looper);
        owner = hoverDelayController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            owner.manager.closeView.animateToEdge();
            // Set after the animation call; HoverDelayController.onShow resets it to false.
            owner.pending = true;
        }
    }
}
