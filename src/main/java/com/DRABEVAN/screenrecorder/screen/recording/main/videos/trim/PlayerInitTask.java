/*
 * Runnable that calls setupPlayer on the CutActivity held by the given CutRunnable, passing that
 * same activity as the argument.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

class PlayerInitTask implements Runnable {

    final CutRunnable activity;

    PlayerInitTask(CutRunnable activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // setup player
        this.activity.activity.setupPlayer(this.activity.activity);
    }

}
