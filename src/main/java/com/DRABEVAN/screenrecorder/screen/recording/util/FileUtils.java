package com.DRABEVAN.screenrecorder.screen.recording.util;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;

import java.io.File;

/**
 * File helpers; the media scanner is told of files the app writes or removes.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean delete(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    /** Creates the directory with its parents; false when the path is null or can't be made. */
    public static boolean ensureDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The canonical form of a path, or the path itself when it can't be resolved. */
    public static String normalizePath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (Exception e) {
            return path;
        }
    }

    public static void notifyFileChanged(String path) {
        DuRecorderApplication.getAppContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void scanMediaFiles(String[] paths, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(DuRecorderApplication.getAppContext(), paths, null, listener);
    }
}
