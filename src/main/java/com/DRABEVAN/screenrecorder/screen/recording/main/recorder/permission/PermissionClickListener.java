/*
 * OK button handler for the first-run explanation dialog. It closes the dialog and logs the click,
 * and the capture request itself follows from the dialog's dismiss listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.content.DialogInterface;

class PermissionClickListener implements DialogInterface.OnClickListener {

    final DuRecordPermissionPromptActivity activity;

    PermissionClickListener(DuRecordPermissionPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.trackAuthorization("authorization_click");
    }

}
