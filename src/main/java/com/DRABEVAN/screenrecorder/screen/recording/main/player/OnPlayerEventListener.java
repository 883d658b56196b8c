package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.media.MediaCodec;

/**
 * Receives player, decoder, track and crypto failures, plus reports of dropped frames with a count
 * and two millisecond timestamps.
 */
public interface OnPlayerEventListener {
   void onPlayerError(com.google.android.a.ab e);

   void onDecoderError(com.google.android.a.a.h decoderInitializationException);

   void onTrackError(com.google.android.a.a.j decoderQueryException);

   void onCryptoError(MediaCodec.CryptoException exception);

   void onDroppedFrames(int numFrames, long timeMs, long lastEventDropped);
}
