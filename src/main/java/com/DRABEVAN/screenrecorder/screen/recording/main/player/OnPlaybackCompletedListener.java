package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaPlayer;

/**
 * Callback invoked with the MediaPlayer when playback reaches the end.
 */
public interface OnPlaybackCompletedListener {

  void onPlaybackCompleted(MediaPlayer mp);
}
