package com.DRABEVAN.screenrecorder.screen.recording.media.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Widens unsigned 8-bit PCM to the signed 16-bit little-endian PCM the AAC encoder takes, and
 * scales 16-bit PCM by a volume factor.
 */
public class PcmConverter {

    /**
     * Reads byteCount samples of src from srcOffset on (absolute, src's position is left alone)
     * and writes 2 * byteCount bytes into dst, left flipped: position 0, remaining 2 * byteCount.
     */
    public static void convertToPcm16(ByteBuffer src, ByteBuffer dst, int srcOffset, int byteCount) {
        dst.clear();
        for (int i = 0; i < byteCount; i++) {
            int sample = ((src.get(srcOffset + i) & 0xff) - 128) << 8;
            dst.put((byte) sample);
            dst.put((byte) (sample >> 8));
        }
        dst.flip();
    }

    /**
     * The remaining 16-bit samples of pcm (native order, as a decoder gives them) multiplied by the
     * factor and clipped to the sample range, as a new array; pcm itself is only read (a decoder's
     * output buffer is read-only).
     */
    public static byte[] scale(ByteBuffer pcm, float factor) {
        ShortBuffer in = pcm.slice().order(ByteOrder.nativeOrder()).asShortBuffer();
        ByteBuffer result = ByteBuffer.allocate(in.remaining() * 2).order(ByteOrder.nativeOrder());
        while (in.hasRemaining()) {
            int sample = Math.round(in.get() * factor);
            result.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
        }
        return result.array();
    }
}
