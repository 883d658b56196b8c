/*
 * WindowDialog's negative-button handler: passes the tap to the caller's listener as
 * BUTTON_NEGATIVE, or falls back to dismiss, which removes the view without calling the cancel
 * listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.DialogInterface;
import android.view.View;

class WindowNegativeListener implements View.OnClickListener {
    final WindowDialog dialog;
		final OnWindowButtonClickListener listener;

    WindowNegativeListener(WindowDialog dialog, OnWindowButtonClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

		@Override
		public void onClick(View v) {
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dialog.dismiss();
            }
        }
}
