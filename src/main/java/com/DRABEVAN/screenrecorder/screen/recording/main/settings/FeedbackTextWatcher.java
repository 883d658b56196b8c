package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the feedback text: the send button is enabled only while there is text to send.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedbackDialog dialog;

    FeedbackTextWatcher(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.dialog.sendButton.setEnabled(s.length() > 0);
    }
}
