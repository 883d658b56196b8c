package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.BaseDecoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.DecoderCallback;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * Stops the thumbnail decoder at the first frame it outputs, renders that frame to the grabber's
 * surface and wakes the waiting grabber; end of stream or an error asks for a new decoder.
 */
class GrabberDecoderCallback implements DecoderCallback {
    final ThumbnailGrabber grabber;

    GrabberDecoderCallback(ThumbnailGrabber grabber) {
        this.grabber = grabber;
    }

    @Override
    public void onStart(BaseDecoder decoder, boolean isAudio) {
    }

    @Override
    public void onStop(BaseDecoder decoder, boolean isAudio) {
    }

    @Override
    public void onError(BaseDecoder decoder, boolean isAudio, Exception e) {
        Logger.warn(ThumbnailGrabber.TAG, "decode error", e);
        grabber.setFrameState(3);
    }

    @Override
    public void onFormatChanged(BaseDecoder decoder, boolean isAudio, MediaFormat format) {
    }

    @Override
    public void onOutputEndOfStream(BaseDecoder decoder, boolean isAudio) {
        grabber.setFrameState(3);
    }

    @Override
    public void onOutputBuffer(BaseDecoder decoder, boolean isAudio, EncodedFrame frame) {
        decoder.pause();
        // Releasing a frame with data renders it to the output surface.
        frame.release();
        grabber.setFrameState(1);
    }
}
