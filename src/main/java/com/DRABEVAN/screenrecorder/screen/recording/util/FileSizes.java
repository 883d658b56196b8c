package com.DRABEVAN.screenrecorder.screen.recording.util;

import java.util.Locale;

/**
 * Turns byte counts into megabyte text for reports.
 */
public final class FileSizes {
    private FileSizes() {
    }

    /**
     * One decimal, for example 1572864 bytes gives "1.5".
     */
    public static String toMegabytes(long bytes) {
        return String.format(Locale.US, "%.1f", bytes / (1024f * 1024f));
    }
}
