/*
 * Animator callback that forwards each state event to the matching mark method on
 * FloatingActionMenu, which updates the menu's state and window before notifying the client
 * listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

class ListenerBridge implements FloatingMenuListener {
    final FloatingActionMenu menu;

    ListenerBridge(FloatingActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onOpened() {
        menu.markOpened();
    }

    @Override
    public void onOpening() {
        menu.markOpening();
    }

    @Override
    public void onClosed() {
        menu.markClosed();
    }

    @Override
    public void onClosing() {
        menu.markClosing();
    }
}
