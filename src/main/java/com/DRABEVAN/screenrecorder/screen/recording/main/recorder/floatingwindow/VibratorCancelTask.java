/*
 * Runnable that stops the vibrator it was given; vibrate posts it to end the 100 ms buzz.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.os.Vibrator;

final class VibratorCancelTask implements Runnable {

    final Vibrator vibrator;

    VibratorCancelTask(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    @Override
    public void run() {
        vibrator.cancel();
    }
}
