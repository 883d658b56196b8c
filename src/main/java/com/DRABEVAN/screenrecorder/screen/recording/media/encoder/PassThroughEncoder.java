/*
 * Forwards already-encoded frames straight to the listener without any codec. prepare registers
 * the given format as a track, encode stamps each frame with that track index and passes it on,
 * and start and stop only notify the listener. Orientation, pause, resume and suspend do nothing.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;

public class PassThroughEncoder extends EncoderBase {

    private static final String TAG = PassThroughEncoder.class.getSimpleName();
    private boolean audio;
    private MediaFormat format;

    public PassThroughEncoder(MediaFormat format) {
        this.format = format;
        // Audio is decided by MIME prefix, e.g. "audio/mp4a-latm" gives true and "video/avc"
        // false, so the format must carry a MIME type.
        audio = format.getString(MediaFormat.KEY_MIME).startsWith("audio/");
    }

    @Override
    public boolean isAudio() {
        return audio;
    }

    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public boolean prepare() {
        if (listener != null) {
            trackIndex = listener.addTrack(this, audio, format);
        }
        return true;
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.onStarted(this, isAudio());
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {
        if (listener != null) {
            listener.onStopped(this, isAudio());
        }
    }

    @Override
    public void suspend() {

    }

    @Override
    public void encode(EncodedFrame data) {
        // The index is stamped even without a listener; it holds what prepare stored, or 0 if
        // prepare never ran with a listener attached.
        data.trackIndex = trackIndex;
        if (listener != null) {
            listener.writeSampleData(this, isAudio(), data);
        }
    }
}
