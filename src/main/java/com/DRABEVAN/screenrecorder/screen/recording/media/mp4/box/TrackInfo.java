package com.DRABEVAN.screenrecorder.screen.recording.media.mp4.box;

/**
 * What SimpleResolver reads of one MP4 track: its handler type, the track header (size and
 * rotation) and its sample table (sample numbers, and those that are sync samples).
 */
public class TrackInfo {
    /**
     * The hdlr handler type, e.g. "vide" or "soun".
     */
    public String handlerType;
    public final Header header = new Header();
    public final SampleTable sampleTable = new SampleTable();

    /**
     * From tkhd: the presentation size in pixels and the rotation in degrees (0, 90, 180, 270,
     * or -1 when the matrix is not a plain rotation).
     */
    public static class Header {
        public int width;
        public int height;
        public int rotation = -1;
    }

    /**
     * From stbl: the 1-based numbers of every sample (stsz) and of the sync samples (stss; null
     * when every sample is a sync sample).
     */
    public static class SampleTable {
        public long[] syncSamples;
        public long[] frames;
    }
}
