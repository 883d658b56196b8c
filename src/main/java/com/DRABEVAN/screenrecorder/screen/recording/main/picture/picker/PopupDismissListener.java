/*
 * Hides the cover view whenever the folder popup is dismissed, undoing the setCoverVisible(true)
 * that onClick makes when opening it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MediaPickerActivity activity;

    PopupDismissListener(MediaPickerActivity mediaPickerActivity) {
        this.activity = mediaPickerActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.setCoverVisible(false);
    }
}
