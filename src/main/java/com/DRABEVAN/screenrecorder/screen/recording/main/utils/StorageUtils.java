/*
 * Locates the primary and removable shared-storage volumes and tests whether a path is mounted and
 * writable. findStoragePath asks StorageManager for its volume list, then falls back to public
 * Environment and Context directories, and keeps each non-empty result in a static field for the
 * rest of the process. isMounted and isWritableDir check the given path on disk at every call.
 * Callers usually combine a path lookup with both checks.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class StorageUtils {
    /**
     * Once set, neither cached path is cleared, so a volume that is mounted or removed later is
     * not detected again. An empty result is not cached and is looked up again on the next call.
     */
    private static String cachedPrimaryPath = null;
    private static String cachedRemovablePath = null;

    @Deprecated
    private static String findStoragePath(Context context, boolean removable) {
        String path;
        if (removable && !TextUtils.isEmpty(cachedRemovablePath)) {
            path = cachedRemovablePath;
        } else if (!removable && !TextUtils.isEmpty(cachedPrimaryPath)) {
            path = cachedPrimaryPath;
        } else {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            path = null;
            // StorageManager.getVolumeList() is hidden, so the volumes are read through reflection
            try {
                String sv = "android.os.storage.StorageVolume";
                Class<?> storageVolumeClazz = Class.forName(sv);
                Method getVolumeList = sm.getClass().getMethod("getVolumeList");
                Method getPath = storageVolumeClazz.getMethod("getPath");
                Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
                Object result = getVolumeList.invoke(sm);
                int length = Array.getLength(result);
                for (int i = 0; i < length; i++) {
                    Object volume = Array.get(result, i);
                    // Takes the first volume whose removable flag equals the request, so when
                    // there are several removable volumes only the first one is used.
                    if (removable == (Boolean) isRemovable.invoke(volume)) {
                        path = (String) getPath.invoke(volume);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(path)) {
                if (removable) {
                    // The removable fallback is the app's movies directory on the second external
                    // volume. Below API 23, if that is empty, it uses the SECONDARY_STORAGE
                    // environment variable.
                    path = getExternalFilesDir(context, false);
                    if (TextUtils.isEmpty(path) && Build.VERSION.SDK_INT < 23) {
                        path = System.getenv("SECONDARY_STORAGE");
                    }
                } else {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }

            if (!TextUtils.isEmpty(path)) {
                if (removable) {
                    cachedRemovablePath = path;
                } else {
                    cachedPrimaryPath = path;
                }
            } else {
                // An empty string becomes null, so callers only need a null check.
                path = null;
            }
        }

        return path;
    }

    public static String getInternalStoragePath(Context context) {
        return findStoragePath(context, false);
    }

    public static String getRemovableStoragePath(Context context) {
        return findStoragePath(context, true);
    }

    public static boolean isMounted(String path) {
        boolean mounted = false;
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists() && f.isDirectory()) {
                // Any throwable from the state query is swallowed and treated as not mounted.
                try {
                    String state = Environment.getExternalStorageState(f);
                    mounted = Environment.MEDIA_MOUNTED.equals(state);
                } catch (Throwable t) {
                }
            }
        }

        return mounted;
    }

    // Checks writability by actually creating and removing a temporary directory
    public static boolean isWritableDir(String path) {
        boolean writable = false;
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists() && f.isDirectory() && f.canWrite()) {
                // The name is ".tmp" plus the current milliseconds. Each clash appends "1", for
                // example ".tmp123" and then ".tmp1231", until the name is free.
                File test = new File(path + File.separator + ".tmp" + System.currentTimeMillis());
                while (test.exists()) {
                    test = new File(test.getAbsolutePath() + "1");
                }

                // Only a successful mkdirs counts as writable; the test directory is then removed.
                if (test.mkdirs()) {
                    writable = true;
                    test.delete();
                }
            }
        }

        return writable;
    }

    public static String getRemovableMoviesDir(Context context) {
        return getExternalFilesDir(context, false);
    }

    private static String getExternalFilesDir(Context context, boolean primary) {
        // getExternalFilesDirs returns one directory per shared volume, primary first. An entry
        // can be null when its volume is unavailable.
        File[] dirs = context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
        String path = null;
        if (dirs != null) {
            if (primary) {
                if (dirs.length > 0 && dirs[0] != null) {
                    path = dirs[0].getAbsolutePath();
                }
            } else if (dirs.length > 1 && dirs[1] != null) {
                path = dirs[1].getAbsolutePath();
            }
        }
        return path;
    }

    public static boolean isStorageWritable() {
        // Unlike RecordMasterDir.isRecordMasterWritable, this checks the root of the removable
        // volume itself, with no movies-dir fallback.
        String path = getRemovableStoragePath(DuRecorderApplication.getInstance());
        return isMounted(path) && isWritableDir(path);
    }
}
