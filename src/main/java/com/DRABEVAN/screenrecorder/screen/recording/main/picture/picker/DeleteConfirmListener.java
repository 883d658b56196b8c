/*
 * Handles a click on the delete confirmation dialog shown from the preview. It logs the delete
 * click, then hands the file removal to TaskExecutor as a DeleteImageTask instead of deleting
 * inside the click callback.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

class DeleteConfirmListener implements OnWindowButtonClickListener {
    final PreviewDeleteClickListener parentListener;

    DeleteConfirmListener(PreviewDeleteClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(WindowDialog dialog, int which) {
        this.parentListener.activity.logDeleteClick();
        // The dialog and the button index are ignored, so any click routed here starts the delete.
        TaskExecutor.execute(new DeleteImageTask(this));
    }
}
