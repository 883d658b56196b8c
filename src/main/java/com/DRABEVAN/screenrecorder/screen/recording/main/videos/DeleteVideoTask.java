/*
 * Deletes one video file off the calling thread and hands the outcome to a DeleteResultTask
 * through TaskExecutor.post.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.File;

class DeleteVideoTask implements Runnable {

    final DeleteVideoDialog owner;

    final String localPath;

    final String name;

    DeleteVideoTask(DeleteVideoDialog deleteVideoDialog, String str, String str2) {
        this.owner = deleteVideoDialog;
        this.localPath = str;
        this.name = str2;
    }

    @Override
    public void run() {
        // A null or empty path short-circuits to false without calling FileUtils.delete, so the
        // failure branch runs.
        boolean z = !TextUtils.isEmpty(this.localPath) && FileUtils.delete(new File(this.localPath));
        TaskExecutor.post(new DeleteResultTask(this, z));
    }
}
