/*
 * Background-thread body that sends the dialog's already-composed content; the dialog reports
 * success or failure through its handler.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

class FeedbackSendTask implements Runnable {

    final FeedbackDialog dialog;

    FeedbackSendTask(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.setMessage(this.dialog.content);
    }
}
