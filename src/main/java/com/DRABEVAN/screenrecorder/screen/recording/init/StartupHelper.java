/*
 * Holds a static initialize(Context) entry point; calling it has no effect.
 */
package com.DRABEVAN.screenrecorder.screen.recording.init;

import android.content.Context;

public class StartupHelper {

    public static void initialize(Context context) {
    }
}
