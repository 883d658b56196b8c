/*
 * Finishes the prompt activity once the dialog this listener is registered on is dismissed,
 * however that dismissal happens.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final DuRecordPermissionPromptActivity activity;

    FinishOnDismissListener(DuRecordPermissionPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
