package com.dianxinos.a.b;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the statistics SDK's device-info helpers whose results label an encoder report.
 */
public final class a_2 {
    private a_2() {
    }

    public static String k(Context context) {
        return Build.MODEL;
    }

    public static String l(Context context) {
        return Build.HARDWARE;
    }
}
