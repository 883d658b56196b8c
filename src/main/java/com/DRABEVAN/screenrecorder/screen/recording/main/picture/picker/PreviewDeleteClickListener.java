/*
 * Delete button handler in the preview. It only opens a confirmation dialog; the file is deleted
 * later, by DeleteConfirmListener, when the dialog reports a click.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;

class PreviewDeleteClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    PreviewDeleteClickListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        VideoActions.showDeleteConfirmDialog(this.activity, new DeleteConfirmListener(this));
    }
}
