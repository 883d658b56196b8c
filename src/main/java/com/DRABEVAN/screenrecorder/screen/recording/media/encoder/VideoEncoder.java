/*
 * Buffer-fed H.264 encoder. prepare looks up a supported color format, configures and starts the
 * codec and marks the encoder started. acceptsFrame thins the input when the target rate differs
 * from the source rate, and stop clears started under the lock and wakes its waiters.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

public class VideoEncoder extends VideoEncoderBase {
    private int frameRate = 25;
    /**
     * Minimum gap between accepted frames in µs, or -1 when no thinning applies; e.g. a 15 fps
     * target from a 30 fps source gives 66666.
     */
    protected int frameInterval = -1;

    private long lastPresentationTimeUs = -1;

    public VideoEncoder(int width, int height, int bitrate, int frameRate, int sourceFrameRate) {
        super(width, height, bitrate);
        // A non-positive frameRate keeps the default 25 for the codec and also leaves thinning
        // off.
        if (frameRate > 0) this.frameRate = frameRate;
        if ((frameRate > 0) && (frameRate != sourceFrameRate)) {
            frameInterval = 1000000 / frameRate;
        }
        logDebug("frameRate:" + frameRate + " sourceFrameRate:" + sourceFrameRate);
    }

    @Override
    public boolean prepare() {
        boolean result = false;

        Logger.debug("MediaVideoEncoder", "prepare: ");

        try {
            if (!configureEncoder("video/avc", this.frameRate)) {
                fail(new RuntimeException("prepare video encoder failed"));
                Logger.debug("MediaVideoEncoder", "prepare error");
            } else {
                this.codec.start();
                this.started = true;

                Logger.debug("MediaVideoEncoder", "prepare finishing");
                result = true;
            }

        }  catch (final Exception e) {
            e.printStackTrace();
            fail(e);
            Logger.debug("MediaVideoEncoder", "prepare error");
        }
        return result;
    }

    @Override
    public void stop() {
        Logger.debug("MediaVideoEncoder", "stopRecording:");
        super.stop();
        synchronized (this.lock) {
            this.started = false;
            this.lock.notifyAll();
        }
    }

    @Override
    protected boolean acceptsFrame(EncodedFrame encodedData) {
        boolean result = true;
        if (frameInterval >= 0) {
            if (encodedData.buffer.remaining() > 0) {
                // Non-empty frames pass when they are first or at least frameInterval after the
                // last accepted one, which then becomes the new reference; empty buffers pass
                // without moving it.
                if ((this.lastPresentationTimeUs == -1)
                        || (encodedData.presentationTimeUs - this.lastPresentationTimeUs >= this.frameInterval)) {
                    this.lastPresentationTimeUs = encodedData.presentationTimeUs;
                } else result = false;
            }
        }
        return result;
    }

}
