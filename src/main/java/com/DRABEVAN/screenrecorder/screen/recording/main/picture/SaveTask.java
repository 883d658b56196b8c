/*
 * Worker-thread body of a save. It asks the activity's imageStore to mingle the chosen files using
 * the top and bottom pair for each file, then posts the path to SaveResultRunnable through
 * TaskExecutor.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.util.Pair;

import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.util.List;

class SaveTask implements Runnable {

    final SaveClickListener listener;
    final List<String> items;
    final List<Pair<Integer, Integer>> offsets;

    SaveTask(SaveClickListener listener, List<String> items, List<Pair<Integer, Integer>> offsets) {
        this.listener = listener;
        this.items = items;
        this.offsets = offsets;
    }

    @Override
    public void run() {
        String outputpath;
        try {
            outputpath = listener.activity.imageStore.mingle(items, offsets);
        } catch (OutOfMemoryError error) {
            System.gc();
            TaskExecutor.post(new OomErrorRunnable(this));
            listener.activity.logSaveImageFail();
            return;
        }
        // A null or empty path from mingle is passed on here and reported as a failure there.
        TaskExecutor.post(new SaveResultRunnable(this, outputpath));
    }

}
