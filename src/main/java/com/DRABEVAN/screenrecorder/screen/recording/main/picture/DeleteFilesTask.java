/*
 * Deletes a list of file paths one at a time and reports each success or failure to the fragment's
 * tracking. When every path has been tried, it asks the fragment to reload the whole picture list.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;

class DeleteFilesTask implements Runnable {
    final PictureListFragment fragment;
    final ArrayList files;

    DeleteFilesTask(PictureListFragment fragment, ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        // deleteFiles has already filtered these paths down to existing files; a failed delete
        // does not stop the loop.
        for (String path : (ArrayList<String>) files) {
            if (FileUtils.delete(new File(path))) {
                fragment.trackDeleteSuccess();
            } else {
                fragment.trackDeleteFail();
            }
        }
        // Reload on the UI thread, so the deleted pictures and their picks drop out of the grid.
        TaskExecutor.post(fragment::resetState);
    }
}
