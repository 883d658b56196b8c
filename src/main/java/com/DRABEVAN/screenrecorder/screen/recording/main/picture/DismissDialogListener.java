/*
 * Dialog button handler that only dismisses the dialog; the stored activity reference is kept but
 * not read when a button is clicked.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

    final PictureCompositionActivity activity;

    DismissDialogListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
