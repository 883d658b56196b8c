package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment;

import android.os.Bundle;

/**
 * Extras of a picker launch (set by PickerTransaction, read by MediaPickerActivity, the fragment
 * and LoaderFactory), and the fragment built from them.
 */
public class PickerArguments {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    /** One tag per kind, so a video picker never reuses an image picker's fragment. */
    public static String tagFor(Bundle extras) {
        boolean video = extras != null && extras.getBoolean(EXTRA_SHOW_VIDEO, false);
        return video ? "picker_video" : "picker_image";
    }

    public static PickerFragment createFragment(Bundle extras) {
        PickerFragment fragment = new PickerFragment();
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        return fragment;
    }
}
