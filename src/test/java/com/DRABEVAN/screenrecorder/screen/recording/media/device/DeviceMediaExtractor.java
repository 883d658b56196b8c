/*
 * Works out sample times, sync flags and seeking for a track from its byte read position.
 * setDataSource keeps the path, and that path selects the rows in LAYOUTS. Reflection reads
 * Robolectric's private extractor state: the selected track, the per-track read positions and last
 * read sizes, and each track's sample data. The sample index is the position divided by the sample
 * size, and time and sync follow from it. With no row, no selected track or a position past the
 * data, the methods report -1, 0 or nothing.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.media.MediaExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device stand-in for the demuxer timing Robolectric's ShadowMediaExtractor lacks: sample times,
 * sync flags and seeking, for files registered with DeviceMedia (fixed-size samples of fixed
 * duration, a sync sample every few samples).
 */
@Implements(MediaExtractor.class)
public class DeviceMediaExtractor extends ShadowMediaExtractor {
    /**
     * Per path and track: {sample size in bytes, sample duration in us, sync interval in samples}.
     */
    static final Map<String, long[][]> LAYOUTS = new ConcurrentHashMap<>();

    /**
     * This stays null until setDataSource runs, which makes layout() return null.
     */
    private String path;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    /**
     * As on a device: the sample goes in at offset, and the buffer's position and limit then
     * frame it (Robolectric's version writes at the position and moves it).
     */
    @Override
    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        // The read goes into a copy starting at offset, so the caller's own position and limit
        // change only on success. On a negative size, at the end of the data, the caller's buffer
        // is left as it was.
        ByteBuffer target = buffer.duplicate();
        target.clear();
        target.position(offset);
        int size = super.readSampleData(target.slice(), 0);
        if (size >= 0) {
            buffer.clear();
            buffer.position(offset);
            buffer.limit(offset + size);
        }
        return size;
    }

    @Implementation
    protected long getSampleTime() {
        long[] layout = layout();
        int position = position();
        if (layout == null || position < 0 || position >= dataLength()) {
            return -1;
        }
        // For example, position 1536 with 512-byte samples of 33333 us is sample 3, at 99999 us.
        return position / layout[0] * layout[1];
    }

    @Implementation
    protected int getSampleFlags() {
        long[] layout = layout();
        int position = position();
        if (layout == null || position < 0 || position >= dataLength()) {
            return 0;
        }
        // A sample is sync when its 0-based index is a multiple of the interval, for example 0, 4,
        // 8, which matches the 1-based stss entries 1, 5, 9.
        return (position / layout[0]) % layout[2] == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        long[] layout = layout();
        if (layout == null) {
            return;
        }
        long count = dataLength() / layout[0];
        // The time is measured in sync groups, with negative times treated as 0. For example,
        // 150000 us at 33333 us per sample and an interval of 4 gives about 1.125. Previous gives
        // sample 4, next gives sample 8, and closest gives sample 4; the result is capped at the
        // sample count, which is the end of the data.
        double exact = (double) Math.max(0, timeUs) / layout[1] / layout[2];
        long sync;
        if (mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC) {
            sync = (long) Math.floor(exact);
        } else if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
            sync = (long) Math.ceil(exact);
        } else {
            sync = Math.round(exact);
        }
        long sample = Math.min(sync * layout[2], count);
        setPosition((int) (sample * layout[0]));
    }

    private long[] layout() {
        long[][] tracks = path == null ? null : LAYOUTS.get(path);
        // The selected track index is also the row index, so the LAYOUTS rows must follow the
        // order in which tracks were added.
        int track = intField("selectedTrackIndex");
        return tracks == null || track < 0 || track >= tracks.length ? null : tracks[track];
    }

    private int position() {
        int track = intField("selectedTrackIndex");
        // -1 means no track is selected.
        return track < 0 ? -1 : ((int[]) field("trackSampleReadPositions"))[track];
    }

    private void setPosition(int position) {
        int track = intField("selectedTrackIndex");
        ((int[]) field("trackSampleReadPositions"))[track] = position;
        ((int[]) field("trackLastReadSize"))[track] = 0;
    }

    private int dataLength() {
        try {
            int track = intField("selectedTrackIndex");
            // The length is that of the selected track's sampleData byte array in the shadow's
            // track list.
            Object info = ((java.util.List<?>) field("tracks")).get(track);
            Field data = info.getClass().getDeclaredField("sampleData");
            data.setAccessible(true);
            return ((byte[]) data.get(info)).length;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int intField(String name) {
        return (Integer) field(name);
    }

    private Object field(String name) {
        try {
            // The names must match ShadowMediaExtractor's private fields; a missing field surfaces
            // as an AssertionError.
            Field field = ShadowMediaExtractor.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
