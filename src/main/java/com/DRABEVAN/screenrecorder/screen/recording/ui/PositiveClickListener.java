/*
 * Forwards a tap on CustomDialog's positive button to the caller's listener as BUTTON_POSITIVE.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DialogInterface.OnClickListener listener;

    PositiveClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
        public void onClick(View v) {
            // No null check here, because CustomDialog only builds this handler for a non-null
            // listener.
            listener.onClick(dialog,
                    DialogInterface.BUTTON_POSITIVE);
        }
}
