/*
 * Forwards events from the controller's seek bar to whichever PlaybackControlListener the
 * MediaControllerView holds when each event arrives. Because controller.controlListener is read
 * afresh on every call, setting or clearing the listener later takes effect at once, and a null
 * listener just drops the event.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.widget.SeekBar;

/**
 * The controller's seek bar: touches and user moves go to the PlaybackControlListener; moves
 * made by setProgress are not reported.
 */
class ControllerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaControllerView controller;

    ControllerSeekListener(MediaControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.controller.controlListener != null) {
            this.controller.controlListener.onProgressChanged(seekBar, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touch start and stop carry no fromUser flag, so they are always passed on whenever a
        // listener is set.
        if (this.controller.controlListener != null) {
            this.controller.controlListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.controller.controlListener != null) {
            this.controller.controlListener.onStopTrackingTouch(seekBar);
        }
    }
}
