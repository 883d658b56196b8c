/*
 * Puts a newly added video into the visible list, but only if it matches the current filter; the
 * storage text is refreshed either way, since a new file uses space.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

class AddVideoUiTask implements Runnable {

    final AddVideoTask task;
    final VideoItem item;

    AddVideoUiTask(AddVideoTask addVideoTask, VideoItem videoItem) {
        task = addVideoTask;
        item = videoItem;
    }

    @Override
    public void run() {
        if (task.fragment.filter == FilterType.ALL || task.fragment.filter == item.status) {
            // An empty list has no header placeholder yet, so one is added first and the video can
            // go in at index 1.
            if (task.fragment.shownVideos.size() == 0) {
                task.fragment.addHeader();
            }
            task.fragment.shownVideos.add(1, item);
            // Row 0 is the header, whose count text has changed.
            task.fragment.adapter.notifyItemChanged(0);
            task.fragment.adapter.notifyItemInserted(1);
            task.fragment.updateState(ViewState.NORMAL);
            task.fragment.recyclerView.scrollToPosition(0);
        }
        task.fragment.updateStorageInfo();
    }
}
