/*
 * Shared report category, event and label names, plus the three mode values recorded when the
 * guide screen ends.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

public final class Constants {

    public static final String CATEGORY_RECORD_DETAILS = "record_details";

    public static final String EVENT_GUIDE_END = "guide_end";

    public static final String PARA_LABEL = "label";

    public static final String PARA_GUIDE_END_MODE_BACK = "back";

    public static final String PARA_GUIDE_END_MODE_CLICK = "click";

    public static final String PARA_GUIDE_END_MODE_SLIDE = "slide";
}
