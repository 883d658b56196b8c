/*
 * Dialog button handler that dismisses the dialog and then calls saveVideo on the CutActivity,
 * whichever button index is passed in.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final CutActivity activity;

    CancelDialogClickListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.saveVideo();
    }

}
