/*
 * Turns on the dialog window's soft-input mode when the name editor gains focus.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.view.View;

class RenameFocusListener implements View.OnFocusChangeListener {

    final RenameVideoDialog dialog;

    RenameFocusListener(RenameVideoDialog renameVideoDialog) {
        this.dialog = renameVideoDialog;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // Losing focus does not change the mode; only gaining focus sets it.
        if (z) {
            this.dialog.getWindow().setSoftInputMode(5);
        }
    }
}
