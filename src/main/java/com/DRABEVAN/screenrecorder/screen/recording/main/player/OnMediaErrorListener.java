package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

/**
 * Error callback taking a MediaPlayer with its what and extra codes.
 */
public interface OnMediaErrorListener {
    public abstract boolean onError( MediaPlayer mp,  int what,  int extra);

}
