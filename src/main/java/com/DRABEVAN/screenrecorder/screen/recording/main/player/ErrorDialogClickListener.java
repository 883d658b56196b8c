/*
 * Handles the button of the error dialog that VideoErrorListener builds, reporting playback as
 * finished to the video view's completion listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final VideoErrorListener errorListener;

    ErrorDialogClickListener(VideoErrorListener videoErrorListener) {
        this.errorListener = videoErrorListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a registered completion listener, the button only dismisses the dialog;
        // otherwise the view's own mediaPlayer is passed, not the dialog.
        if (this.errorListener.videoView.onCompletionListener != null) {
            this.errorListener.videoView.onCompletionListener.onCompletion(this.errorListener.videoView.mediaPlayer);
        }
    }

}
