/*
 * Callback interface with one method that is handed the new Rect.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.graphics.Rect;

public interface RectListener {
    void onRectChanged(Rect newRect);
}
