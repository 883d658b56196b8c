/*
 * Handles a MediaPlayer error for the video view: it logs the error, marks the view as failed,
 * hides the controller and, unless a listener handles it, shows a blocking error dialog.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final DuVideoView videoView;

    VideoErrorListener(DuVideoView duVideoView) {
        this.videoView = duVideoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        int messageId;
        Logger.debug("DuLocalVideoView", new StringBuilder().append("Error: ").append(framework_err).append(",").append(impl_err).toString());
        // Both states are set to -1, so surface callbacks no longer try to start playback after
        // the error.
        this.videoView.currentState = -1;
        this.videoView.targetState = -1;
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.hide();
        }
        // The dialog appears only when there is no listener or the listener returns false, and
        // only while the view is attached to a window, since a dialog needs a window token.
        if (!(this.videoView.onErrorListener != null && this.videoView.onErrorListener.onError(this.videoView.mediaPlayer, framework_err, impl_err)) && this.videoView.getWindowToken() != null) {
            this.videoView.context.getResources();
            // Error code 200 picks the progressive-playback message; any other code shows the
            // generic one.
            if (framework_err == 200) {
                messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
            } else {
                messageId = android.R.string.VideoView_error_text_unknown;
            }
            // Because the dialog cannot be cancelled, its button, handled by
            // ErrorDialogClickListener, is the only way to close it, and it reports completion.
            new AlertDialog.Builder(this.videoView.context).setMessage(messageId).setPositiveButton(android.R.string.VideoView_error_button, new ErrorDialogClickListener(this)).setCancelable(false).show();
        }
        // Returning true marks the error as handled, so the MediaPlayer does not call the
        // completion listener itself.
        return true;
    }

}
