package com.DRABEVAN.screenrecorder.screen.recording.media.render;

/**
 * How the screen image is turned before it is drawn into the video: VERTICAL puts a portrait
 * screen into a landscape video, LANDSCAPE a landscape screen into a portrait video.
 */
public enum RotationMode {
    NOROTATE,
    VERTICAL,
    LANDSCAPE
}
