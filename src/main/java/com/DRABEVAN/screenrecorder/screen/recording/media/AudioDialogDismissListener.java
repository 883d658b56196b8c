/*
 * Reports a stop to the ScreenRecorder's listener when the audio-unavailable dialog is cancelled,
 * for example by a touch outside it, so cancelling ends the same way as the negative button.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowCancelListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

class AudioDialogDismissListener implements OnWindowCancelListener {
    final com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder owner;

    AudioDialogDismissListener(com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(WindowDialog dialog) {
        if (this.owner.listener != null) {
            this.owner.listener.onStop();
        }
    }
}
