/*
 * Edit button handler in the preview. It opens PictureEditActivity with function 0 and the current
 * path, logs the edit, then finishes the preview.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.content.Intent;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.PictureEditActivity;

class PreviewEditClickListener implements View.OnClickListener {
    final MediaPreviewActivity activity;

    PreviewEditClickListener(MediaPreviewActivity mediaPreviewActivity) {
        this.activity = mediaPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PictureEditActivity.class);
        intent.putExtra("function", 0);
        // The path is empty when the preview list is empty, and it is passed on without a check.
        intent.putExtra("path", this.activity.getCurrentPath());
        this.activity.startActivity(intent);
        this.activity.logEditClick();
        this.activity.finish();
    }
}
