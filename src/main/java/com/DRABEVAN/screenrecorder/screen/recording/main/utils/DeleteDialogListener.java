/*
 * Wraps an optional button listener so that a dialog button first forwards the click to it, when
 * there is one, and then dismisses the dialog.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

final class DeleteDialogListener implements OnWindowButtonClickListener {
    final OnWindowButtonClickListener callback;

    DeleteDialogListener(OnWindowButtonClickListener listener) {
        callback = listener;
    }

    @Override
    public void onClick(WindowDialog dialog, int index) {
        if (callback != null) {
            callback.onClick(dialog, index);
        }
        // Dismissal comes after the callback, so the callback still sees the dialog open.
        dialog.dismiss();
    }
}
