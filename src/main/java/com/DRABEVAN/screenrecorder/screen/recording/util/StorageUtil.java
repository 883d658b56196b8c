package com.DRABEVAN.screenrecorder.screen.recording.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Finds the app that is being recorded, for the record reports.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    /**
     * Package of the foreground app other than this one, or null when none can be seen (newer
     * systems list only the caller's own processes).
     */
    public static String getVideoPath(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && !context.getPackageName().equals(info.processName)) {
                return info.processName;
            }
        }
        return null;
    }
}
