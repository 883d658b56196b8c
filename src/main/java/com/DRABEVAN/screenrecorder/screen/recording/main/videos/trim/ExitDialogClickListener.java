/*
 * Exit confirmation handler: dismisses the dialog, records the cancelled trim through
 * reportTrimCancel, then finishes the CutActivity, whatever the button index.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final CutActivity activity;

    ExitDialogClickListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
        d.dismiss();
        activity.reportTrimCancel();
        activity.finish();
    }

}
