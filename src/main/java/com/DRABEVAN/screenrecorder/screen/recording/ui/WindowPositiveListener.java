/*
 * WindowDialog's positive-button handler: reports the tap as BUTTON_POSITIVE and leaves closing
 * the window to the listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.DialogInterface;
import android.view.View;

class WindowPositiveListener implements View.OnClickListener {
    final WindowDialog dialog;
		final OnWindowButtonClickListener listener;

    WindowPositiveListener(WindowDialog dialog, OnWindowButtonClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

		@Override
		public void onClick(View v) {
            // WindowDialog installs this handler only for a non-null listener.
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
