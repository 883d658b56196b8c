/*
 * Answers device questions: free storage, total memory and status-bar height. hasFreeSpace
 * compares the free bytes on the partition holding RecordMasterDir's root with a limit, and
 * checkStorage maps that to a SpaceStatus, returning only NO_SPACE or SUPPORT.
 */
package com.DRABEVAN.screenrecorder.screen.recording.util;

import android.app.ActivityManager;
import android.content.Context;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterDir;

import java.io.File;
import java.lang.reflect.Field;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();

    public static boolean hasFreeSpace(long freeSpaceLimit) {
        File file = new File(RecordMasterDir.getRecordMasterRoot());
        // getFreeSpace gives bytes, and 0 when the path names no partition.
        long availableSpace = file.getFreeSpace();
        Logger.debug(TAG, "the available space of " + RecordMasterDir.getRecordMasterRoot()
                + " is " + availableSpace / 1024f / 1024f + "M");
        // The comparison is strict, so exactly freeSpaceLimit bytes counts as not enough.
        if (availableSpace > freeSpaceLimit) {
             return true;
        }
        return false;
    }

    public static SpaceStatus checkStorage() {

        // 100 MB
        if (!hasFreeSpace(104857600L)) {
            return SpaceStatus.NO_SPACE;
        }

        return SpaceStatus.SUPPORT;
    }

    public static long getTotalMemory() {
        ActivityManager mActivityManager = (ActivityManager) DuRecorderApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes.
        long totalMem = memoryInfo.totalMem;
        return totalMem;
    }


    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the framework's internal status_bar_height resource id by reflection; any
            // failure along the way leaves the height at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}
