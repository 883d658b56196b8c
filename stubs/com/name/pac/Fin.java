package com.name.pac;

import android.app.Activity;

/**
 * Stand-in for a third-party SDK hook that cannot be had here. It is called before the home
 * screen's onCreate and does nothing.
 */
public final class Fin {
    private Fin() {
    }

    public static void bit(Activity activity) {
    }
}
