/*
 * Receives the window's layout params when a drag starts, on each later move, and when it ends.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.view.WindowManager;

public interface DragListener {

    void onDragStart(WindowManager.LayoutParams params);

    void onDrag(WindowManager.LayoutParams params);

    void onDragEnd(WindowManager.LayoutParams params);
}
