/*
 * Turns encoder callbacks, made on encoder threads, into calls on the muxer wrapper. A stop or
 * error either counts down toward finishing the file or, before the muxer started, releases it; a
 * format change adds a track and tries to start the muxer, and samples wait until the muxer has
 * started.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class MuxerEventHandler implements EncoderListener {

    final MediaMuxerWrapper muxerWrapper;

    /**
     * Constructor
     *
     * @param wrapper parent MuxerWrapper
     */

    MuxerEventHandler(MediaMuxerWrapper wrapper) {
        muxerWrapper = wrapper;
    }
    // called from encoder thread
    @Override
    public void onStarted(final EncoderBase encoder, final boolean isAudio) {
        // ignore please
    }

    @Override
    public void onStopped(final EncoderBase encoder, final boolean isAudio) {
        Logger.debug("MediaMuxerWrapper","onStop " + isAudio);
        // Chooses between finishing the file and releasing the unstarted muxer.
        if (muxerWrapper.muxerStarted) {
            muxerWrapper.tryStopMuxer();// stop muxer
                   
        } else {
            muxerWrapper.releaseMuxer(isAudio);
        }
    }

    @Override
    public void onError(final EncoderBase encoder, final boolean isAudio, final Exception e) {// error needs to be processed
        Logger.debug("MediaMuxerWrapper","onError " + isAudio);
        // The error is recorded before stopping, so tryStopMuxer sees failed and skips the rename.
        muxerWrapper.handleError(e);  // handle error
        if (muxerWrapper.muxerStarted) {
            muxerWrapper.tryStopMuxer();
                 
        } else {
            muxerWrapper.releaseMuxer(isAudio);
        }
    }
    @Override
    public int addTrack(final EncoderBase encoder, final boolean isAudio, final MediaFormat format) {
        final int track = muxerWrapper.addTrack(format);  // try to add
        // The track is added first, because the muxer must not start before every track is added.
        muxerWrapper.tryStartMuxer();
        return track;
    }
    @Override
    public void writeSampleData(final EncoderBase encoder, final boolean isAudio, final EncodedFrame frame) {
        // Unsynchronized fast path; once started, frames go straight to drainFrame.
        if (!muxerWrapper.muxerStarted) {
            synchronized (muxerWrapper) {
                while (!muxerWrapper.muxerReady && !muxerWrapper.muxerStarted) {
                    Logger.debug("MediaMuxerWrapper","wait muxer ready isaudio:" + isAudio);
                    try {
                        // Waits in 100 ms steps, woken early by tryStartMuxer's notifyAll.
                        muxerWrapper.wait(100);
                    } catch (final InterruptedException e) {
                        break;
                    }
                }   // muxer not started: drop the frame
                // Left by stop or an interrupt without a started muxer, so the frame is dropped.
                if (!muxerWrapper.muxerStarted) { 
                    frame.release();
                    return;
                }   // started
            }
        } // audio  video write frame (to mux)
        muxerWrapper.drainFrame(frame);
    }
    // at the end of encoding: video and audio
    @Override
    public void onEndOfStream(final EncoderBase encoder, final boolean isAudio) {
        muxerWrapper.onEncoderEos();
    }
}
