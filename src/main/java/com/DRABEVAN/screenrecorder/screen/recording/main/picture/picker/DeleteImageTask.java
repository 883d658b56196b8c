/*
 * Deletes the file behind the preview's current path and reports the outcome. On success it logs
 * an event and posts an AfterDeleteTask to update or close the preview. On failure it logs both an
 * event and an error.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.File;

class DeleteImageTask implements Runnable {
    final DeleteConfirmListener confirmListener;

    DeleteImageTask(DeleteConfirmListener deleteConfirmListener) {
        this.confirmListener = deleteConfirmListener;
    }

    @Override
    public void run() {
        String currentPath = this.confirmListener.parentListener.activity.getCurrentPath();
        // An empty path, which getCurrentPath returns for an empty list, skips the delete and logs
        // nothing at all.
        if (!TextUtils.isEmpty(currentPath)) {
            if (FileUtils.delete(new File(currentPath))) {
                this.confirmListener.parentListener.activity.logDeleteSuccess();
                // The return keeps the failure logging below from running after a successful
                // delete.
                TaskExecutor.post(new AfterDeleteTask(this));
                return;
            }
            this.confirmListener.parentListener.activity.logDeleteFail();
            Logger.error("MediaItem Preview", "Failed to delete image!");
        }
    }
}
