/*
 * Dialog button handler whose click only dismisses the dialog that delivered it, whatever the
 * button index passed in.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final DuRecordPermissionPromptActivity activity;

    DismissClickListener(DuRecordPermissionPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
