package com.DRABEVAN.screenrecorder.screen.recording.ui;

/**
 * Listener interface to be notified when {@link WindowDialog} is canceled.
 */
public interface OnWindowCancelListener {

    /**
     * Called when the dialog is canceled.
     *
     * @param dialog WindowDialog
     */
    void onCancel(WindowDialog dialog);
}
