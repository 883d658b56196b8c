/*
 * Callbacks for the four menu state changes, for both animator and client.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

public interface FloatingMenuListener {
    void onOpened();

    void onOpening();

    void onClosed();

    void onClosing();
}
