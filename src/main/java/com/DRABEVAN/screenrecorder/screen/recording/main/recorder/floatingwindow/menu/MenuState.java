/*
 * Menu lifecycle states; the menu starts CLOSED.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

enum MenuState {
    OPENING,
    OPENED,
    CLOSING,
    CLOSED
}
