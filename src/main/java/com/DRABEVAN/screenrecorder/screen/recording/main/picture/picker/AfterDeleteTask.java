/*
 * Runs once an image file has been deleted. When the preview holds one path or none, it closes the
 * preview activity. Otherwise it drops the current path from the fragment's list and refreshes the
 * pager.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

class AfterDeleteTask implements Runnable {
    final DeleteImageTask deleteTask;

    AfterDeleteTask(DeleteImageTask deleteImageTask) {
        this.deleteTask = deleteImageTask;
    }

    @Override
    public void run() {
        if (this.deleteTask.confirmListener.parentListener.activity.mediaFragment.getPaths().size() <= 1) {
            this.deleteTask.confirmListener.parentListener.activity.finish();
        } else {
            // Removal uses the fragment's current index, so that index must still point at the
            // deleted file when this runs.
            this.deleteTask.confirmListener.parentListener.activity.mediaFragment.getPaths().remove(this.deleteTask.confirmListener.parentListener.activity.mediaFragment.getCurrentIndex());
            this.deleteTask.confirmListener.parentListener.activity.mediaFragment.getPager().getAdapter().notifyDataSetChanged();
        }
    }
}
