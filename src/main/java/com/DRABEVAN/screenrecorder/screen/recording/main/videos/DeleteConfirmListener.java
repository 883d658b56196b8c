/*
 * Positive-button handler for the delete dialog: it starts the background delete with the dialog's
 * stored target and then dismisses the window.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;
import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;

class DeleteConfirmListener implements OnWindowButtonClickListener {

    final DeleteVideoDialog owner;

    DeleteConfirmListener(DeleteVideoDialog deleteVideoDialog) {
        this.owner = deleteVideoDialog;
    }

    @Override
    public void onClick(WindowDialog windowDialog, int i) {
        // Path and name are read from the dialog at click time, so they are whatever setTarget
        // stored last.
        this.owner.deleteVideoAsync(this.owner.localPath, this.owner.name);
        windowDialog.dismiss();
    }
}
