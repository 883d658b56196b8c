/*
 * Click handler for the picker toolbar's back button; it finishes the picker activity and sets no
 * result itself.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MediaPickerActivity activity;

    BackClickListener(MediaPickerActivity mediaPickerActivity) {
        this.activity = mediaPickerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
