/*
 * Holds one lazily created CameraManager-style singleton that owns a single CameraFloatingWindow.
 * Show, hide, orientation and state queries are forwarded to that window. release() hides the
 * window if it is showing and drops the instance, so the next getInstance builds a new window.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.content.Context;

public class CameraWindowManager {
    private CameraFloatingWindow cameraWindow;
    private static CameraWindowManager instance;

    private CameraWindowManager(Context context) {
        cameraWindow = new CameraFloatingWindow(context);
    }

    public static CameraWindowManager getInstance(Context context) {
        // Double-checked creation. The window keeps the context from whichever caller creates the
        // instance.
        if (instance == null) {
            synchronized (CameraWindowManager.class) {
                if (instance == null) {
                    instance = new CameraWindowManager(context);
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.hide();
            }
            instance = null;
        }
    }

    public void show() {
        cameraWindow.show();
    }

    public void hide() {
        cameraWindow.hide();
    }

    public boolean isShowing() {
        return cameraWindow.isShowing();
    }

    public void setOrientation(int orientation) {
        cameraWindow.setOrientation(orientation);
    }
}
