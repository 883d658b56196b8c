/*
 * Builds the edit and screenshot folders inside the recordings tree. The plural getters list the
 * folder on primary storage and, when a removable root resolves, on removable storage too. The
 * singular getters resolve the one active folder through RecordMasterDir.getRecordMasterPath and
 * make sure it exists.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;

public class RecordMasterEditDirs {
    public static String[] getEditDirs() {
        String primary = RecordMasterDir.resolvePrimaryPath("/recordmaster/RecordMasterEdit");
        String secondary = RecordMasterDir.resolveSecondaryPath("/recordmaster/RecordMasterEdit");
        // The primary entry can itself be null when primary storage is unmounted; only the
        // secondary entry is ever left out of the array.
        if (secondary == null) {
            return new String[]{primary};
        }
        return new String[]{primary, secondary};
    }

    public static String getEditDir() {
        String dir = RecordMasterDir.getRecordMasterPath("/recordmaster/RecordMasterEdit");
        // Returns null when the folder cannot be ensured to exist.
        if (!FileUtils.ensureDir(dir)) {
            dir = null;
        }
        return dir;
    }

    public static String[] getScreenshotDirs() {
        String primary = RecordMasterDir.resolvePrimaryPath("/recordmaster/RecordMasterScreenshots");
        String secondary = RecordMasterDir.resolveSecondaryPath("/recordmaster/RecordMasterScreenshots");
        if (secondary == null) {
            return new String[]{primary};
        }
        return new String[]{primary, secondary};
    }

    public static String getScreenshotDir() {
        String dir = RecordMasterDir.getRecordMasterPath("/recordmaster/RecordMasterScreenshots");
        if (!FileUtils.ensureDir(dir)) {
            dir = null;
        }
        return dir;
    }
}
