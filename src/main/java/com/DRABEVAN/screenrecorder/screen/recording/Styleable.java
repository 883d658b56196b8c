package com.DRABEVAN.screenrecorder.screen.recording;

/**
 * The attribute sets that custom views read, as R.styleable would give them.
 */
public final class Styleable {
    private Styleable() {
    }

    /** Index 0: the font type. */
    public static final int[] FontTextView = {R.attr.durecFontType};
}
