/*
 * Dismiss callback for a dialog of CutActivity; it keeps the activity reference, and its onDismiss
 * takes no action.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final CutActivity activity;

    DialogDismissListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

}
