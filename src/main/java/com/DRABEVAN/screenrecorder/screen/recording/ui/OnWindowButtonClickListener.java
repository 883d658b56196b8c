package com.DRABEVAN.screenrecorder.screen.recording.ui;

/**
 * Interface used to allow the creator of a dialog to run some code when a button is clicked.
 */
public interface OnWindowButtonClickListener {

    /**
     * Called when a button is clicked.
     *
     * @param dialog the dialog that received the click.
     * @param which the button that was clicked (-1 for positive, -2 for negative).
     */
    void onClick(WindowDialog dialog, int which);
}
