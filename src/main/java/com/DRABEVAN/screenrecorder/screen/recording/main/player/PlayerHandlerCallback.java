/*
 * Handler callback for the media player's two timed messages: hiding the controller and refreshing
 * playback progress.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandlerCallback implements Handler.Callback {
    final BaseMediaPlayer player;

    PlayerHandlerCallback(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    // 1 hides the controller, 2 refreshes the progress every 200 ms while playing.
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1: {
                player.hideController();
                break;
            }
            case 2: {
                // The progress fields are updated before the tick hook runs, so the hook sees the
                // current values.
                this.player.updateProgress();
                this.player.onProgressTick();
                // The loop re-posts itself only while playing and not dragging; once either
                // condition fails it stops, and something else must send message 2 to restart it.
                if (!this.player.dragging && this.player.isPlaying()) {
                    this.player.handler.sendEmptyMessageDelayed(2, 200L);
                }
                break;
            }
            default:
                break;
        }
        // Returning false from a Handler.Callback lets the Handler's own handleMessage run as
        // well.
        return false;
    }
}
