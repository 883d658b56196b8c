package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

/**
 * <p> Cursor showing status. </p>
 */
public enum CursorStatus {
    /**
     * NONE turns off precise dragging in CursorTouchListener; NeedlePollTask resets the status to
     * LEFT after playback.
     */
    LEFT, RIGHT, NEEDLE, NONE
}
