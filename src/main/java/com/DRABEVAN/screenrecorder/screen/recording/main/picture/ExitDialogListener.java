/*
 * Dialog button handler that confirms leaving: it logs the stitch cancel, dismisses the dialog,
 * and then finishes the composition activity, in that order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final PictureCompositionActivity activity;

    ExitDialogListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logStitchCancel();
        dialog.dismiss();
        activity.finish();
    }
}
