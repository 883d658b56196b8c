/*
 * Abstract encoder contract: subclasses implement the orientation, prepare, start, encode, pause,
 * resume, suspend and stop lifecycle and report to the listener set here. trackIndex holds the
 * track number a subclass obtains, as PassThroughEncoder does from addTrack.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;

public abstract class EncoderBase {
    protected EncoderListener listener;
    protected int trackIndex;

    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    abstract public void setOrientation(int orientation);
    abstract public boolean prepare();
    abstract public void start();
    abstract public void encode(EncodedFrame data);

    abstract public boolean isAudio();

    abstract public void stop();

    abstract public void pause();

    abstract public void resume();

    abstract public void suspend();

}
