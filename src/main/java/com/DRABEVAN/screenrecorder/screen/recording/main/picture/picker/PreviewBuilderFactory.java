/*
 * Returns a fresh MediaPreviewIntentBuilder on each call, so extras never carry over between
 * launches.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

public class PreviewBuilderFactory {
    public static MediaPreviewIntentBuilder createBuilder() {
        return new MediaPreviewIntentBuilder();
    }
}
