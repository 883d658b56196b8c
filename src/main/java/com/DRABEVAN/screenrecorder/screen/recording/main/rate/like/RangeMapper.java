package com.DRABEVAN.screenrecorder.screen.recording.main.rate.like;

/**
 * Linear mapping of a value from one range to another, and clamping to a range.
 */
public final class RangeMapper {
    private RangeMapper() {
    }

    public static double mapRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
    }

    public static double clamp(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }
}
