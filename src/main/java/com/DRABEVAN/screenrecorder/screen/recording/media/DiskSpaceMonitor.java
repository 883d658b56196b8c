/*
 * Background thread that checks free storage every five seconds while a recording runs. When space
 * runs low it stops the owning ScreenRecorder with reason 2.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import com.DRABEVAN.screenrecorder.screen.recording.util.DeviceUtils;

class DiskSpaceMonitor extends Thread {
    private boolean stopped;
    final ScreenRecorder owner;

    DiskSpaceMonitor(ScreenRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!this.stopped) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 102400 × 1024 = 104,857,600 bytes, so at least 100 MiB must stay free.
            if (!DeviceUtils.hasFreeSpace(102400L * 1024L)) {
                this.stopped = true;
                // The flag is set first so the loop ends after this single stop request.
                this.owner.stopWithReason(2);
            }
        }

    }

    public void stopMonitoring() {
        this.stopped = true;
    }
}
