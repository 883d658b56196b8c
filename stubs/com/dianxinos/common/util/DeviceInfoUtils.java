package com.dianxinos.common.util;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the statistics SDK's device description: model and system version.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static String getDeviceExtraInfo(Context context) {
        return Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }
}
