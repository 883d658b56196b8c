/*
 * Runs whenever the explanation dialog closes, by button or by cancel, and starts the system
 * capture request.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnDismissListener {

    final DuRecordPermissionPromptActivity activity;

    PermissionDismissListener(DuRecordPermissionPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is cleared before the request so that onPause, triggered when the system screen
        // opens, does not finish the activity.
        activity.dialogShowing = false;
        activity.requestProjectionPermission();
        activity.stopAnimators();
    }

}
