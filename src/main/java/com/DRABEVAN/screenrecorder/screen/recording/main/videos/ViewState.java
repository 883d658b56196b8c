/*
 * The states the list screen can show. updateState decides from each one which of the spinner, the
 * list and the empty view is visible.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

enum ViewState {
    LOADING,
    NORMAL,
    HALF_EMPTY,
    EMPTY
}
