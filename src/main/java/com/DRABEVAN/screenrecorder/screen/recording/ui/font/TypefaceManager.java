package com.DRABEVAN.screenrecorder.screen.recording.ui.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface for a font type. The app ships no font files, so every type is the system's.
 */
public final class TypefaceManager {
    private TypefaceManager() {
    }

    public static Typeface getTypeface(Context context, int type) {
        return Typeface.DEFAULT;
    }
}
