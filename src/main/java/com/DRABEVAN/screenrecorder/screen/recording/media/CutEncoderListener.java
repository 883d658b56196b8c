/*
 * Takes the video encoder's output during precise cutting and writes it to the muxer's video
 * track. The first format the encoder reports is kept. The first sample, arriving while the
 * cutter's output format is still unknown, is not written: it only publishes that format to the
 * waiting handleCodecConfig and pauses the encoder. End of stream, or an error after the probe,
 * sets encoderFinished and notifies videoLock, which lets MediaCutter.run go back to copying
 * samples directly.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.media.MediaFormat;
import android.util.Log;

import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.EncoderBase;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.EncoderListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class CutEncoderListener implements EncoderListener {
    final MediaCutter cutter;
    /**
     * Only the first reported format is kept; later ones are ignored.
     */
    private MediaFormat encodedFormat = null;

    CutEncoderListener(MediaCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void onStarted(EncoderBase encoder, boolean primary) {
    }

    @Override
    public void onStopped(EncoderBase encoder, boolean primary) {
    }

    @Override
    public void onError(EncoderBase encoder, boolean primary, Exception e) {
        Log.e(VideoCutter.TAG, "MediaEncoder onError");
        synchronized (this.cutter) {
            // Same fallback as the decoder listener's error path: source format, precise cutting
            // off, and handleCodecConfig woken.
            if (this.cutter.outputVideoFormat == null) {
                this.cutter.outputVideoFormat = this.cutter.inputVideoFormat;
                this.cutter.preciseCut = false;
                this.cutter.notifyAll();
                return;
            }
        }
        // Otherwise the error ends re-encoding for this segment, so run stops waiting and
        // readVideo resumes copying.
        synchronized (this.cutter.videoLock) {
            this.cutter.encoderFinished = true;
            this.cutter.videoLock.notify();
        }
    }

    @Override
    public int addTrack(EncoderBase encoder, boolean primary, MediaFormat format) {
        Logger.debug(VideoCutter.TAG, "onFormatReceived " + format);
        if (this.encodedFormat == null) {
            this.encodedFormat = format;
        }
        return 0;
    }

    @Override
    public void writeSampleData(EncoderBase encoder, boolean primary, EncodedFrame buffer) {
        synchronized (this.cutter) {
            // The probe sample is dropped. It only publishes the format, wakes handleCodecConfig
            // and pauses the encoder.
            if (this.cutter.outputVideoFormat == null) {
                this.cutter.outputVideoFormat = this.encodedFormat;
                this.cutter.notifyAll();
                encoder.pause();
                return;
            }
        }
        if (buffer == null) {
            return;
        }
        // After stop or cancel, encoded frames are released instead of written.
        if (this.cutter.running) {
            this.cutter.muxerWrapper.writeFrame(false, buffer);
        } else {
            buffer.release();
        }
    }

    @Override
    public void onEndOfStream(EncoderBase encoder, boolean primary) {
        Logger.debug(VideoCutter.TAG, "onReachEOS");
        // The paused encoder is what prepareSegment later resets and resumes for another segment.
        encoder.pause();
        synchronized (this.cutter.videoLock) {
            this.cutter.encoderFinished = true;
            this.cutter.videoLock.notify();
        }
    }
}
