/*
 * Button handler for NoSpaceDialog that closes the dialog it was clicked in. onClick does not read
 * the stored owner.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown;

import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;

class DismissButtonListener implements OnWindowButtonClickListener {

    final NoSpaceDialog owner;

    DismissButtonListener(NoSpaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(WindowDialog dialog, int which) {
        dialog.dismiss();
    }

}
