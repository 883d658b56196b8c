/*
 * Watches the rename editor's text. Each change is run through the file-name sanitizer. If
 * characters were removed, it shows a toast listing the forbidden characters and puts back the
 * cleaned text. After every edit, the confirm button is enabled only when the text is not empty.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoFileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class RenameTextWatcher implements TextWatcher {

    final RenameVideoDialog dialog;

    RenameTextWatcher(RenameVideoDialog renameVideoDialog) {
        this.dialog = renameVideoDialog;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Sanitizes the whole current text, not just the characters just typed.
        String sanitized = VideoFileUtils.sanitizeFileName(charSequence.toString());
        // Illegal characters were stripped: warn and replace the text
        if (!TextUtils.equals(sanitized, charSequence.toString())) {
            ToastUtil.showLongToast(this.dialog.getContext()
                    .getString(R.string.durec_rename_video_dialog_illegal_tip, "* \\ / \" : ? | < >"));
            // This setText fires the watcher again. That pass finds the text already clean, so no
            // second toast or replacement follows and the loop ends.
            this.dialog.nameEditor.setText(sanitized);
            // Puts the cursor at the end of the cleaned text after the replacement.
            this.dialog.nameEditor.setSelection(this.dialog.nameEditor.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each change, including the cleanup above. For example, emptying the text to
        // "" gives length 0, which disables confirm, so an empty name cannot be confirmed.
        this.dialog.positiveButton.setEnabled(editable.toString().length() > 0);
    }
}
