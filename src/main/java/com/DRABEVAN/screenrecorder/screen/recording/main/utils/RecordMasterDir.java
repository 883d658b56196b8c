/*
 * Picks the base directory for recordings, choosing between removable storage and primary shared
 * storage. getRecordMasterRoot prefers a writable removable root once the app has a non-zero run
 * count; otherwise it falls back to the mounted primary path. The path helpers append a sub-path
 * to that root. resolvePrimaryPath and resolveSecondaryPath build the same sub-path on each volume
 * separately, so that callers can list both. All storage probing goes through StorageUtils.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;

public class RecordMasterDir {
    private static final String TAG = RecordMasterDir.class.getSimpleName();

    public static boolean isRecordMasterWritable() {
        String root = findStorageRoot(true);
        // Checks the removable root chosen with the movies-dir fallback allowed, so this can be
        // true even when the top level of the removable volume is read-only.
        return root != null && StorageUtils.isWritableDir(root);
    }

    public static boolean isRemovableStorageMounted() {
        return StorageUtils.isMounted(StorageUtils.getRemovableStoragePath(DuRecorderApplication.getInstance()));
    }

    public static String getRecordMasterDir() {
        String s = getRecordMasterPath("/recordmaster");
        if (!FileUtils.ensureDir(s)) {
            s = null;
        }
        return s;
    }

    static String resolvePrimaryPath(String path) {
        if (path == null) {
            // A null path resolves to the bare storage root.
            path = "";
        }
        String base = getPrimaryStoragePath();
        return base != null ? (base + path) : null;
    }

    private static String getPrimaryStoragePath() {
        String path = StorageUtils.getInternalStoragePath(DuRecorderApplication.getInstance());
        // An unmounted primary volume makes every primary-based path null.
        if (!StorageUtils.isMounted(path)) {
            path = null;
        }
        return path;
    }

    static String resolveSecondaryPath(String path) {
        if (path == null) {
            path = "";
        }
        String secondary = findStorageRoot(true);
        return secondary != null ? (secondary + path) : null;
    }

    // Uses the removable storage if it is writable, otherwise optionally the app's movies dir on it.
    private static String findStorageRoot(boolean allowFallback) {
        String root = null;
        String removable = StorageUtils.getRemovableStoragePath(DuRecorderApplication.getInstance());
        if (removable != null && StorageUtils.isMounted(removable)) {
            if (StorageUtils.isWritableDir(removable)) {
                root = removable;
            } else if (allowFallback) {
                root = StorageUtils.getRemovableMoviesDir(DuRecorderApplication.getInstance());
            }
        }
        return root;
    }

    public static String getRecordMasterPath(String subPath) {
        if (subPath == null) {
            // A null sub-path returns an empty string rather than null.
            return "";
        }
        return getRecordMasterRoot() == null ? null : (getRecordMasterRoot() + subPath);
    }

    public static String getRecordMasterRoot() {
        String root;
        boolean hasHistory = AppSettings.getAppRunCount() != 0;
        if (hasHistory) {
            // The movies-dir fallback is allowed only when usage data is enabled. Otherwise a
            // read-only removable root gives null here, and that null fails the mount check below.
            root = findStorageRoot(AppSettings.isUsageDataEnabled());
            if (StorageUtils.isMounted(root) && StorageUtils.isWritableDir(root)) {
                return root;
            }

            // Resetting the run count to 0 makes later calls skip the removable check and go
            // straight to primary storage, until the count becomes non-zero again.
            AppSettings.setAppRunCount(0);
        }

        root = getPrimaryStoragePath();
        return root;
    }
}
