/*
 * Turns the send result that FeedbackDialog posts into a tracked event and a short toast. A what
 * of 0 counts as failure and any other value as success, which matches the 0 and 1 that setMessage
 * sends.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.os.Handler;
import android.os.Message;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class FeedbackHandler extends Handler {

    final FeedbackDialog dialog;

    FeedbackHandler(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int resId = R.string.durec_feedback_send_ok;
        // what == 0 means sending failed
        if (msg.what == 0) {
            resId = R.string.durec_feedback_send_fail;
            this.dialog.trackEvent("feedback_fail", this.dialog.source);
        } else {
            this.dialog.trackEvent("feedback_success", this.dialog.source);
        }
        // Uses the dialog's stored context, which is still held after the dialog has been
        // dismissed.
        ToastUtil.showShortToast(this.dialog.context, resId);
    }
}
