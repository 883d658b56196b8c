/*
 * Toolbar back-button handler for the about screen; any click finishes that activity.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

    final DuRecordAboutActivity activity;

    AboutBackListener(DuRecordAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
