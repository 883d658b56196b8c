/*
 * Collects the screenshot directories, then the edit directories, into one list of paths and hands
 * it to the fragment's applyMediaPaths, which starts the bucket scan. loadPictures starts this
 * task through TaskExecutor.execute.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterEditDirs;

import java.util.ArrayList;
import java.util.Collections;

class LoadMediaTask implements Runnable {
    final PictureListFragment fragment;

    LoadMediaTask(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList list = new ArrayList();
        String[] dirs = RecordMasterEditDirs.getScreenshotDirs();
        if (dirs.length > 0) {
            Collections.addAll(list, dirs);
        }
        String[] editDirs = RecordMasterEditDirs.getEditDirs();
        if (editDirs.length > 0) {
            Collections.addAll(list, editDirs);
        }
        fragment.applyMediaPaths(list);
    }
}
