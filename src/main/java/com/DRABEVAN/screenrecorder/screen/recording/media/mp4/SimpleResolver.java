/*
 * Walks an MP4 file's box tree with a RandomAccessFile and reads only the few fields it needs.
 * parse clears the track list and gives readBoxes the whole file range, which then recurses into
 * container boxes. Each trak box adds a TrackInfo, and the tkhd, hdlr, stss and stsz boxes below
 * it fill that TrackInfo in. getVideoTrack and getTracks read the list that the last parse built,
 * so parse must run first.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.mp4;

import com.DRABEVAN.screenrecorder.screen.recording.media.mp4.box.TrackInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the track boxes of an MP4 file (moov/trak: tkhd, mdia/hdlr, minf/stbl/stss and stsz)
 * without decoding anything.
 */
public class SimpleResolver {
    /**
     * Kept in file order; a TrackInfo is added as soon as its trak box is met, before its children
     * are read.
     */
    private final List<TrackInfo> tracks = new ArrayList<>();

    public SimpleResolver() {
    }

    public void parse(String path) throws IOException {
        tracks.clear();
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            readBoxes(file, 0, file.length(), null);
        } finally {
            file.close();
        }
        // A file with no trak box at all is rejected, but a track without a vide handler still
        // counts.
        if (tracks.isEmpty()) {
            throw new IOException("no track in " + path);
        }
    }

    /**
     * The first track whose handler is "vide", or null.
     */
    public TrackInfo getVideoTrack() {
        for (TrackInfo track : tracks) {
            if ("vide".equals(track.handlerType)) {
                return track;
            }
        }
        return null;
    }

    public List<TrackInfo> getTracks() {
        // Returns the live list, which the next parse clears.
        return tracks;
    }

    private void readBoxes(RandomAccessFile file, long start, long end, TrackInfo track) throws IOException {
        long position = start;
        // Every box starts with a 32-bit big-endian size and a 4-byte type, so fewer than 8 bytes
        // left ends the walk.
        while (position + 8 <= end) {
            file.seek(position);
            long size = file.readInt() & 0xffffffffL;
            String type = readType(file);
            long header = 8;
            // Size 1 means a 64-bit size follows the type, which makes a 16-byte header; size 0
            // means the box runs to the end of the enclosing range.
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            // The check rejects a box shorter than its own header or running past its parent, so
            // position always moves forward and stays inside the parent.
            if (size < header || position + size > end) {
                throw new IOException("bad box " + type + " at " + position);
            }
            long body = position + header;
            long bodyEnd = position + size;
            // Containers pass the current track down; tkhd, hdlr, stss and stsz outside a trak
            // have no track and are skipped.
            switch (type) {
                case "moov":
                case "mdia":
                case "minf":
                case "stbl":
                    readBoxes(file, body, bodyEnd, track);
                    break;
                case "trak":
                    TrackInfo newTrack = new TrackInfo();
                    tracks.add(newTrack);
                    readBoxes(file, body, bodyEnd, newTrack);
                    break;
                case "tkhd":
                    if (track != null) {
                        readTrackHeader(file, body, track.header);
                    }
                    break;
                case "hdlr":
                    if (track != null) {
                        // The hdlr body is 4 bytes of version and flags, then 4 pre-defined bytes,
                        // then the handler type.
                        file.seek(body + 8);
                        track.handlerType = readType(file);
                    }
                    break;
                case "stss":
                    if (track != null) {
                        file.seek(body + 4);
                        long[] syncs = new long[file.readInt()];
                        for (int i = 0; i < syncs.length; i++) {
                            syncs[i] = file.readInt() & 0xffffffffL;
                        }
                        track.sampleTable.syncSamples = syncs;
                    }
                    break;
                case "stsz":
                    if (track != null) {
                        // The stsz body is version and flags, then the shared sample size, then
                        // the sample count; only the count is used, so a count of 3 gives {1, 2,
                        // 3}.
                        file.seek(body + 8);
                        long[] frames = new long[file.readInt()];
                        for (int i = 0; i < frames.length; i++) {
                            frames[i] = i + 1;
                        }
                        track.sampleTable.frames = frames;
                    }
                    break;
                default:
                    break;
            }
            position += size;
        }
    }

    /**
     * tkhd: version and flags, times and ids (32- or 64-bit by version), then the 3x3 matrix and
     * the 16.16 width and height.
     */
    private static void readTrackHeader(RandomAccessFile file, long body, TrackInfo.Header header) throws IOException {
        file.seek(body);
        int version = file.readUnsignedByte();
        // flags 3, creation/modification times, track id, reserved, duration
        long skip = 3 + (version == 1 ? 8 + 8 + 4 + 4 + 8 : 4 + 4 + 4 + 4 + 4);
        // reserved 8, layer 2, alternate group 2, volume 2, reserved 2
        skip += 16;
        // The extra 1 is the version byte: with version 0 the matrix starts 40 bytes into the body
        // (1 + 3 + 20 + 16), and with version 1 it starts at 52 (1 + 3 + 32 + 16).
        file.seek(body + 1 + skip);
        int[] matrix = new int[9];
        for (int i = 0; i < 9; i++) {
            matrix[i] = file.readInt();
        }
        // Width and height are 16.16 fixed point, and the unsigned shift keeps the integer part,
        // so 0x07800000 gives 1920.
        header.width = file.readInt() >>> 16;
        header.height = file.readInt() >>> 16;
        header.rotation = rotationOf(matrix[0], matrix[1], matrix[3], matrix[4]);
    }

    /**
     * a, b, c and d are the 16.16 entries matrix[0], [1], [3] and [4]; only exact plain rotations
     * match, so any scale or flip gives -1.
     */
    private static int rotationOf(int a, int b, int c, int d) {
        final int one = 0x10000;
        if (a == one && b == 0 && c == 0 && d == one) {
            return 0;
        } else if (a == 0 && b == one && c == -one && d == 0) {
            return 90;
        } else if (a == -one && b == 0 && c == 0 && d == -one) {
            return 180;
        } else if (a == 0 && b == -one && c == one && d == 0) {
            return 270;
        }
        return -1;
    }

    private static String readType(RandomAccessFile file) throws IOException {
        byte[] type = new byte[4];
        file.readFully(type);
        return new String(type, "ISO-8859-1");
    }
}
