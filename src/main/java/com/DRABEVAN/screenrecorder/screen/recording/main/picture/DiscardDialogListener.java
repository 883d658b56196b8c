/*
 * Confirm handler for the edit screen's discard dialog: it dismisses the dialog, finishes
 * PictureEditActivity and reports the edit_cancel event, in that order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.DialogInterface;

class DiscardDialogListener implements DialogInterface.OnClickListener {
    final PictureEditActivity activity;

    DiscardDialogListener(PictureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        activity.logEditCancel();
    }
}
