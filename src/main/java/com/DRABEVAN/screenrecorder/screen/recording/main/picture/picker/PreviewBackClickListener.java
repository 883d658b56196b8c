/*
 * Click handler for the preview toolbar's back button; it finishes the preview activity, which
 * then runs its onStop and onDestroy handling.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    PreviewBackClickListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
