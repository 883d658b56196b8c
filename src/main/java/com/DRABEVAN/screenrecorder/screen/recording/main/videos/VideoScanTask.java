/*
 * Collects the recording folders and then the edited-video folders into one list, and passes it to
 * scanPickerFolders, which posts the bucket scan. An empty list leads to a load with no buckets.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoDirs;

import java.util.ArrayList;
import java.util.Collections;

class VideoScanTask implements Runnable {

    final VideoListFragment fragment;

    VideoScanTask(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
    }

    @Override
    public void run() {
        ArrayList local_paths = new ArrayList();
        String[] record_master_paths = VideoDirs.getRecordMasterDirs();
        if (record_master_paths.length > 0) {
            Collections.addAll(local_paths, record_master_paths);
        }
        String[] edit_paths = VideoDirs.getVideoEditDirs();
        if (edit_paths.length > 0) {
            Collections.addAll(local_paths, edit_paths);
        }
        // An empty list is passed on too, and ScanPickerTask handles it.
        fragment.scanPickerFolders(local_paths);
    }
}
