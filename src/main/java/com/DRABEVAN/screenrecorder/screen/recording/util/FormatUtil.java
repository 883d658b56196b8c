package com.DRABEVAN.screenrecorder.screen.recording.util;

import java.util.Locale;

/**
 * Text forms of durations and file sizes for the video list and the player.
 */
public final class FormatUtil {
    private FormatUtil() {
    }

    /** Milliseconds as mm:ss (h:mm:ss from an hour on); an unknown (negative) duration is 00:00. */
    public static String formatDuration(long ms) {
        return ScreenUtils.formatTime(Math.max(ms, 0L) / 1000L);
    }

    /** Bytes as B, KB, MB or GB with one decimal from KB on, e.g. 1572864 gives "1.5 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024.0 && unit < units.length - 1) {
            value /= 1024.0;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
