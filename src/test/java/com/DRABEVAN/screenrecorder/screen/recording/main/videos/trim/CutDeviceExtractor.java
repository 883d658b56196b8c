package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.media.MediaExtractor;

import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMediaExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * The device stand-in's demuxer, reading a sample the way a device does: into the buffer at the
 * given offset whatever its position, then position and limit around the sample (Robolectric's
 * own version appends at the buffer's position, so a reused buffer overflows).
 */
@Implements(MediaExtractor.class)
public class CutDeviceExtractor extends DeviceMediaExtractor {
    @Override
    @Implementation
    protected int readSampleData(ByteBuffer byteBuf, int offset) {
        byteBuf.clear();
        byteBuf.position(offset);
        int size = super.readSampleData(byteBuf, offset);
        if (size >= 0) {
            byteBuf.position(offset);
            byteBuf.limit(offset + size);
        }
        return size;
    }
}
