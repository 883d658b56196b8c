/*
 * Declares four mosaic types, GRID, COLOR, BLUR and OVAL, with no behaviour.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

public enum MosaicType {
    GRID, COLOR, BLUR, OVAL
}
