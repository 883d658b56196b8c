/*
 * Package-private set of three zoom states: NONE, START_ZOOM and ZOOM_AND_MOVE.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

enum ZoomState {
    NONE, START_ZOOM, ZOOM_AND_MOVE
}
