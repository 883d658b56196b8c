/*
 * Runnable that RecordController.scheduleRelease posts with a 100 ms delay; it asks the recorder
 * to ensure its permission, skipping this once release has nulled the recorder.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

class DelayedReleaseTask implements Runnable {
        final RecordController controller;

        DelayedReleaseTask(RecordController recordController) {
            this.controller = recordController;
        }

        @Override
        public void run() {
            if(this.controller.mediaRecorder != null) {
                this.controller.mediaRecorder.ensurePermission();
            }

        }
    }
