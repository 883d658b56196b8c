/*
 * Forwards a view click to the composition activity so it shows its exit dialog; it keeps no state
 * beyond the activity reference.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;

class ActivityActionListener implements View.OnClickListener {

    final PictureCompositionActivity activity;

    ActivityActionListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click only calls showExitDialog.
        activity.showExitDialog();
    }
}
