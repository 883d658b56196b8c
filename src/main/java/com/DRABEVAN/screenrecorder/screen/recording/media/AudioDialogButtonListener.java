/*
 * Handles both buttons of the dialog ScreenRecorder shows when audio recording is unavailable.
 * Confirming broadcasts the mic-unavailable notice and goes on to record; cancelling reports a
 * stop to the recorder's listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

class AudioDialogButtonListener implements OnWindowButtonClickListener {
    final com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder owner;

    AudioDialogButtonListener(com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(WindowDialog dialog, int which) {
        // -1: positive button, -2: negative button
        if (which == -1) {
            // The broadcast goes out before recording starts, and startRecording ignores the call
            // if a recording is already running.
            com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder.sendMicUnavailable(this.owner.context);
            this.owner.startRecording();
        } else if (which == -2) {
            if (this.owner.listener != null) {
                this.owner.listener.onStop();
            }
        }

        // The dialog is dismissed for every which value, including values other than -1 and -2.
        dialog.dismiss();
    }
}
