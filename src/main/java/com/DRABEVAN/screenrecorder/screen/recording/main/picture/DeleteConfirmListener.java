/*
 * Connects the delete confirmation dialog to the fragment: a button press routed here starts
 * deleteFiles, which removes the selected pictures.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

class DeleteConfirmListener implements OnWindowButtonClickListener {
    final PictureListFragment fragment;

    DeleteConfirmListener(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(WindowDialog dialog, int which) {
        // This runs for whichever button index the dialog reports to this listener.
        fragment.deleteFiles();
    }
}
