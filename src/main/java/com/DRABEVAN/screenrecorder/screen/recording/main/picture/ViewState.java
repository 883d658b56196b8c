/*
 * Display states for a list screen: loading, normal, half empty and empty.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

enum ViewState {
    LOADING,
    NORMAL,
    HALF_EMPTY,
    EMPTY
}
