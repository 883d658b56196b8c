/*
 * Tick handler for AutoHideTimer: each message with what == 1 runs one state check, and every
 * message schedules the next tick 1 s later.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimerHandler extends Handler {

    final AutoHideTimer timer;
    final FloatingWindowManager manager;

    TimerHandler(AutoHideTimer autoHideTimer, Looper looper, FloatingWindowManager windowMgr) {
        super(looper);
        timer = autoHideTimer;
        manager = windowMgr;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            timer.checkState();
        }
        // Rescheduled for any message value, so ticking continues until AutoHideTimer.stop()
        // removes the queued tick.
        sendEmptyMessageDelayed(1, 1000);
    }
}
