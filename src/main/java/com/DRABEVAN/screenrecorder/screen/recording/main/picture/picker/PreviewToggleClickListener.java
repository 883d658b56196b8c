/*
 * Set on the preview fragment as its toggle listener; each click flips the toolbar and the option
 * bar between shown and hidden.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.view.View;

class PreviewToggleClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    PreviewToggleClickListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleBars();
    }
}
