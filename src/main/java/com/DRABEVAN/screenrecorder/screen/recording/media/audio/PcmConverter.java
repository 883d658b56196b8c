package com.DRABEVAN.screenrecorder.screen.recording.media.audio;

import java.nio.ByteBuffer;

/**
 * Widens unsigned 8-bit PCM to the signed 16-bit little-endian PCM the AAC encoder takes.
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
}
