/*
 * Click handler for CustomDialog's negative button: forwards the tap to the caller's listener as
 * BUTTON_NEGATIVE, or dismisses the dialog itself when no listener was given.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DialogInterface.OnClickListener listener;

    NegativeClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(dialog,
                        DialogInterface.BUTTON_NEGATIVE);
            } else {
                dialog.dismiss();
            }
        }
}
