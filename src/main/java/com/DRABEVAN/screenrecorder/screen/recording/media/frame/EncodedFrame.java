package com.DRABEVAN.screenrecorder.screen.recording.media.frame;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One media sample passed from decoder to encoder to muxer: its bytes, its BufferInfo and time,
 * the muxer track, and the codec buffer index it borrows from its owner until release().
 */
public class EncodedFrame {
    private final BufferReleaseListener owner;
    public ByteBuffer buffer;
    public MediaCodec.BufferInfo bufferInfo;
    public long presentationTimeUs;
    public int bufferIndex;
    public int trackIndex;

    /**
     * A frame owned by its user, who refills buffer for every sample; release does nothing.
     */
    public EncodedFrame(ByteBuffer buffer, int trackIndex) {
        this(null, -1, trackIndex, null, buffer, 0);
    }

    public EncodedFrame(BufferReleaseListener owner, int bufferIndex, ByteBuffer buffer, long presentationTimeUs) {
        this(owner, bufferIndex, 0, null, buffer, presentationTimeUs);
    }

    public EncodedFrame(BufferReleaseListener owner, int bufferIndex, int trackIndex, MediaCodec.BufferInfo bufferInfo,
                        ByteBuffer buffer, long presentationTimeUs) {
        this.owner = owner;
        this.bufferIndex = bufferIndex;
        this.trackIndex = trackIndex;
        this.bufferInfo = bufferInfo;
        this.buffer = buffer;
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * Bytes left to read in buffer; 0 for an empty or missing buffer, which marks end of input.
     */
    public int size() {
        return buffer == null ? 0 : buffer.remaining();
    }

    /**
     * Hands the frame back to the codec that lent its buffer.
     */
    public void release() {
        if (owner != null) {
            owner.onBufferReleased(this);
        }
    }
}
