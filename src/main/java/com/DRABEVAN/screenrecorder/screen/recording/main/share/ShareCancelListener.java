/*
 * Tells the share dialog's callback that nothing was shared when its window dialog is cancelled; a
 * null callback is skipped.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.share;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowCancelListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

class ShareCancelListener implements OnWindowCancelListener {
    final ShareDialog shareDialog;

    ShareCancelListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onCancel(WindowDialog windowDialog) {
        if (this.shareDialog.callback != null) {
            this.shareDialog.callback.onShareResult(false);
        }
    }
}
