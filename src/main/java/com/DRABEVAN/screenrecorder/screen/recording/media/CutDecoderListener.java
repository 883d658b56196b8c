/*
 * Feeds the decoded frames of the precise-cut video decoder to the video encoder, holding the
 * cutter's monitor for each step. While the cutter's output format is still unknown, the first
 * decoded frame only probes the encoder: the decoder pauses and the frame is encoded so
 * CutEncoderListener can record the encoder's format. During a segment, frames at or before the
 * segment start are released. Later frames are restamped on the cutter's video timeline and
 * encoded. End of stream, and errors after the probe, hand the encoder the shared pendingBuffer.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.media.MediaFormat;
import android.util.Log;

import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.BaseDecoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.DecoderCallback;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.nio.Buffer;

class CutDecoderListener implements DecoderCallback {
    final MediaCutter cutter;
    /**
     * Frame with no buffer, given to the encoder at the decoder's end of stream and after errors.
     */
    private EncodedFrame pendingBuffer = new EncodedFrame(null, 0);

    CutDecoderListener(MediaCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void onStart(BaseDecoder decoder, boolean primary) {
    }

    @Override
    public void onStop(BaseDecoder decoder, boolean primary) {
    }

    @Override
    public void onError(BaseDecoder decoder, boolean primary, Exception e) {
        Log.e(VideoCutter.TAG, "MediaDecoder onDecodeError");
        synchronized (this.cutter) {
            // An error during the format probe falls back to the source format with precise
            // cutting off, and wakes handleCodecConfig, which waits on this monitor.
            if (this.cutter.outputVideoFormat == null) {
                this.cutter.outputVideoFormat = this.cutter.inputVideoFormat;
                this.cutter.preciseCut = false;
                this.cutter.notifyAll();
                return;
            }
        }
        // Once the probe is over, an error hands the encoder the same pendingBuffer that
        // onOutputEndOfStream sends.
        this.cutter.videoEncoder.encode(this.pendingBuffer);
    }

    @Override
    public void onFormatChanged(BaseDecoder decoder, boolean primary, MediaFormat format) {
    }

    @Override
    public void onOutputBuffer(BaseDecoder decoder, boolean primary, EncodedFrame buffer) {
        synchronized (this.cutter) {
            if (this.cutter.videoDecoder != null && this.cutter.videoEncoder != null) {
                // Frames that arrive after the decoder was paused are released without being
                // encoded.
                if (this.cutter.videoDecoder.isPaused()) {
                    buffer.release();
                } else if (this.cutter.outputVideoFormat == null) {
                    // Probe: pausing after the first frame means only one frame reaches the
                    // encoder before the format is known.
                    decoder.pause();
                    this.cutter.videoEncoder.encode(buffer);
                } else if (buffer.presentationTimeUs > this.cutter.startTimeUs) {
                    // With bit 1 of the flags set, the decoder is paused and the frame is emptied
                    // to zero remaining bytes before it goes to the encoder.
                    if ((buffer.bufferInfo.flags & 1) != 0) {
                        this.cutter.videoDecoder.pause();
                        ((Buffer) buffer.buffer).position(0);
                        ((Buffer) buffer.buffer).limit(0);
                    } else {
                        // Other frames get the next video offset, so they continue the output
                        // timeline; see adjustTimestamp for a worked example.
                        this.cutter.adjustTimestamp(buffer.presentationTimeUs, false);
                        buffer.presentationTimeUs = this.cutter.videoOffsetUs;
                    }
                    this.cutter.videoEncoder.encode(buffer);
                } else {
                    // Frames at or before startTimeUs lie before the segment and are dropped.
                    buffer.release();
                }
            }
        }
    }

    @Override
    public void onOutputEndOfStream(BaseDecoder decoder, boolean primary) {
        Logger.debug(VideoCutter.TAG, "onDecodeReachEOS");
        synchronized (this.cutter) {
            if (this.cutter.videoDecoder != null && this.cutter.videoEncoder != null) {
                // Pausing first stops further output frames before the encoder gets the
                // pendingBuffer.
                this.cutter.videoDecoder.pause();
                this.cutter.videoEncoder.encode(this.pendingBuffer);
            }
        }
    }
}
