/*
 * Resolves folders inside the recordings tree. The plural getters return the folder on primary
 * storage and, when removable storage resolves, on removable storage too. The singular getters
 * resolve the one active folder through getRecordMasterPath.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;

public class VideoDirs {
    public static String[] getVideoEditDirs() {
        String primary = RecordMasterDir.resolvePrimaryPath("/recordmaster/VideoEdit");
        String secondary = RecordMasterDir.resolveSecondaryPath("/recordmaster/VideoEdit");
        if (secondary == null) {
            return new String[]{primary};
        }
        return new String[]{primary, secondary};
    }

    public static String getVideoEditDir() {
        String dir = RecordMasterDir.getRecordMasterPath("/recordmaster/VideoEdit");
        if (!FileUtils.ensureDir(dir)) {
            dir = null;
        }
        return dir;
    }

    public static String[] getRecordMasterDirs() {
        String primary = RecordMasterDir.resolvePrimaryPath("/recordmaster");
        String secondary = RecordMasterDir.resolveSecondaryPath("/recordmaster");
        if (secondary == null) {
            return new String[]{primary};
        }
        return new String[]{primary, secondary};
    }

    public static String getRecordMasterRootDir() {
        String dir = RecordMasterDir.getRecordMasterPath("/recordmaster");
        // VideoFileUtils.newVideoFilePath builds the names of new recordings inside this folder.
        if (!FileUtils.ensureDir(dir)) {
            dir = null;
        }
        return dir;
    }

    public static String getTempDir() {
        // Unlike the other single-folder getters, this one does not create the temporary folder,
        // so it may not exist yet.
        String tmp = RecordMasterDir.getRecordMasterPath("/recordmaster/.rm_tmp");
        return tmp == null ? null : tmp;
    }
}
