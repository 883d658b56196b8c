/*
 * Receives a BaseDecoder's lifecycle and output events; each call passes the decoder and an audio
 * flag so one listener can serve an audio and a video decoder at once.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.decoder;

import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;

public interface DecoderCallback {
    void onStart(BaseDecoder decoder, boolean isAudio);
    void onStop(BaseDecoder decoder, boolean isAudio);
    void onError(BaseDecoder decoder, boolean isAudio, Exception e);
    void onFormatChanged(BaseDecoder decoder, boolean isAudio, MediaFormat format);

    void onOutputEndOfStream(BaseDecoder decoder, boolean isAudio);
    void onOutputBuffer(BaseDecoder decoder, boolean isAudio, EncodedFrame holder);
}
