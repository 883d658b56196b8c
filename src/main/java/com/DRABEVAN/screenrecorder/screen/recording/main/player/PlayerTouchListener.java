/*
 * Toggles the media controller when the player view is touched.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    final BaseMediaPlayer player;

    PlayerTouchListener(BaseMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only action 0 (MotionEvent.ACTION_DOWN) toggles the controller, so one tap toggles it
        // once and not again on release.
        if (event.getAction() != 0) {
            return false;
        }

        if (this.player.controllerShowing) {
            this.player.hideController();

        } else {
            this.player.showController();
        }

        // The event is never consumed, so other handlers still receive it.
        return false;
    }

}
