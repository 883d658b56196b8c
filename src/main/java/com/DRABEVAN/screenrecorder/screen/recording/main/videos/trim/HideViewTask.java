/*
 * Runnable that sets the view it was built with to GONE when run.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

class HideViewTask implements Runnable {

    final CutActivity activity;
    final View view;

    HideViewTask(CutActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }

}
