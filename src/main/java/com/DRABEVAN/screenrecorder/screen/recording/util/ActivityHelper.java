package com.DRABEVAN.screenrecorder.screen.recording.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Work done when a screen is destroyed.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Takes the input method off the destroyed screen's window so it does not keep the screen. */
    public static void cleanUp(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getWindow() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
