/*
 * Adds one newly created video: runs on the thread started by addVideoAsync, builds the item,
 * appends it to allVideos, recounts the filters, then posts the visible-list update.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

class AddVideoTask implements Runnable {

    final VideoListFragment fragment;
    final String path;

    AddVideoTask(VideoListFragment videoListFragment, String videoPath) {
        fragment = videoListFragment;
        path = videoPath;
    }

    @Override
    public void run() {
        // A null bucket name makes createVideoItem take the category from the file's parent
        // folder; a null item means the file could not be loaded and nothing changes.
        VideoItem item = fragment.createVideoItem(path, null);
        if (item != null) {
            fragment.allVideos.add(item);
            fragment.buildFilterCounts();
            TaskExecutor.post(new AddVideoUiTask(this, item));
        }
    }
}
