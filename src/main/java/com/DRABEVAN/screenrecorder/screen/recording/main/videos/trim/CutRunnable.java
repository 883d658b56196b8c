/*
 * Runnable that asks the activity to load its video and then posts a PlayerInitTask through
 * TaskExecutor. If loading throws IOException, it finishes the activity and posts an
 * OpenFailureToast instead.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.IOException;

class CutRunnable implements Runnable {

    final CutActivity activity;

    CutRunnable(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Keeps the IOException handler below reachable for the compiler.
            if (false) {
                throw (IOException) null;
            }
            this.activity.loadVideo();
            // Player setup is posted only after loadVideo has returned without throwing.
            TaskExecutor.post(new PlayerInitTask(this));
        } catch (IOException e) {
            this.activity.finish();
            TaskExecutor.post(new OpenFailureToast(this));
        }
    }
}
