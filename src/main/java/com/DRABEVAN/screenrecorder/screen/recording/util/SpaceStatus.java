package com.DRABEVAN.screenrecorder.screen.recording.util;

/**
 * checkStorage yields only NO_SPACE and SUPPORT.
 */
public enum SpaceStatus {
    // there is no sdcard
    NO_SDCARD,
    // sdcard does not have enough space
    NO_SPACE,
    // sdcard is ok, there is enough space
    SUPPORT,
}
