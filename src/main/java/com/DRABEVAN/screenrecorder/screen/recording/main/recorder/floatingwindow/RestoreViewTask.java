/*
 * Callback given to ScreenShotWindow after a capture. If the menu exists, it makes the circle menu
 * and center visible again and resumes the timer view's animation.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.view.View;

class RestoreViewTask implements Runnable {
    final RecorderCallback owner;

    RestoreViewTask(RecorderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.circleMenu != null) {
            owner.owner.circleMenu.setVisibility(View.VISIBLE);
            owner.owner.centerView.setWindowVisibility(View.VISIBLE);
            owner.owner.timerView.resumeAnimation();
        }
    }
}
