/*
 * Confirm-button handler for the rename dialog: it reads the editor text and gives it to the
 * dialog's callback, if one is set.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.content.DialogInterface;

class RenameConfirmListener implements DialogInterface.OnClickListener {

    final RenameVideoDialog dialog;

    RenameConfirmListener(RenameVideoDialog renameVideoDialog) {
        this.dialog = renameVideoDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String newName = this.dialog.nameEditor.getText().toString();
        // With no callback set, the typed name is read and then dropped.
        if (this.dialog.callback != null) {
            this.dialog.callback.onRename(newName);
        }
    }
}
