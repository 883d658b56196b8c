/*
 * Callbacks an encoder uses to hand output to a consumer. addTrack registers a format and returns
 * a track index, writeSampleData passes encoded frames, and the rest report lifecycle events and
 * errors, each tagged with the encoder and whether it is audio.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;

public interface EncoderListener {

    int addTrack(EncoderBase encoder, boolean audio, MediaFormat format);

    void onStarted(EncoderBase encoder, boolean audio);

    void writeSampleData(EncoderBase encoder, boolean audio, EncodedFrame sampleData);

    void onError(EncoderBase encoder, boolean audio, Exception e);

    void onStopped(EncoderBase encoder, boolean audio);

    void onEndOfStream(EncoderBase encoder, boolean audio);
}
