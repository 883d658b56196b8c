/*
 * Callbacks telling a listener when the floating window should appear or hide.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

/**
 * 用于控制悬浮窗的显示和隐藏。
 */
public interface VisibilityListener {

    void onShow();

    void onHide();
}
