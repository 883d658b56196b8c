/*
 * Bridges the countdown window to the controller: when the countdown finishes, onFloatWindowStop
 * notifies listeners through onRecordResumed and then schedules the delayed recorder task.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown.CountdownListener;

class FloatWindowStopCallback implements CountdownListener {
        final RecordController controller;

        FloatWindowStopCallback(RecordController recordController) {
            this.controller = recordController;
        }

        @Override
        public void onCountdownFinished() {
            this.controller.onFloatWindowStop();
        }
    }
