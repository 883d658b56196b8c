/*
 * Declares two mosaic modes, GRID and PATH, with no fields or behaviour.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

public enum MosaicMode {
    GRID, PATH
}
