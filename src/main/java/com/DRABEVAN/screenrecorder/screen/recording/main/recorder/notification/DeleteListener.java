package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * Calls VideoActions.deleteVideo on the owner's path, then hides the window and cancels the
 * notification. A null path only logs.
 */
class DeleteListener implements View.OnClickListener {
  final HeadsUpWindow owner;

  DeleteListener(HeadsUpWindow window) {
    owner = window;
  }
  @Override public void onClick(View v) {
    if (owner.videoPath != null) {
      VideoActions.deleteVideo(owner.context, owner.videoPath, "record_details");
      owner.postDismiss(0);
      owner.reportAction();
    } else {
      Logger.info(HeadsUpWindow.TAG, "DELETE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
    }
  }
}
