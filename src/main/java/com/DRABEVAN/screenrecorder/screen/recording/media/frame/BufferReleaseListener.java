package com.DRABEVAN.screenrecorder.screen.recording.media.frame;

/**
 * Owner of the codec buffer behind an EncodedFrame; told when the frame's consumer is done with
 * it, so the buffer can go back to its codec.
 */
public interface BufferReleaseListener {
    void onBufferReleased(EncodedFrame frame);
}
