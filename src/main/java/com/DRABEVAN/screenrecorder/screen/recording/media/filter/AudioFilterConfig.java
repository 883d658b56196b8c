package com.DRABEVAN.screenrecorder.screen.recording.media.filter;

/**
 * What an AudioSpeedFilter works on: the source track's rate and channels, the span in
 * microseconds (an end of 0 or less means to the end), and the factor applied to the samples.
 */
public class AudioFilterConfig {
    public final int sampleRate;
    public final int channelCount;
    public final long startUs;
    public final long endUs;
    public final float factor;

    public AudioFilterConfig(int sampleRate, int channelCount, long startUs, long endUs, float factor) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.startUs = startUs;
        this.endUs = endUs;
        this.factor = factor;
    }
}
