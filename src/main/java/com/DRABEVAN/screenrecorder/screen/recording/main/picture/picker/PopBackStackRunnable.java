/*
 * Pops the picker's fragment back stack and does nothing when it is empty; onBackPressed passes it
 * to run after the preview hides.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

class PopBackStackRunnable implements Runnable {
    final MediaPickerActivity activity;

    PopBackStackRunnable(MediaPickerActivity mediaPickerActivity) {
        this.activity = mediaPickerActivity;
    }

    @Override
    public void run() {
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.activity.getSupportFragmentManager().popBackStack();
        }
    }
}
