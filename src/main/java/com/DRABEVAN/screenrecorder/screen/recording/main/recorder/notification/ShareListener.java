package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * Passes the owner's path to VideoActions.shareVideo, then hides the window and cancels the
 * notification. A null path only logs.
 */
class ShareListener implements View.OnClickListener {
  final HeadsUpWindow owner;
  ShareListener(HeadsUpWindow window) {
    owner = window;
  }
  @Override public void onClick(View v) {
    if (owner.videoPath != null) {
      VideoActions.shareVideo(owner.context, owner.videoPath);
      owner.postDismiss(0);
      owner.reportAction();
    } else {
      Logger.info(HeadsUpWindow.TAG, "SHARE VIDEO EXCEPTION: VIDEO PATH IS NULL!");
    }
  }
}
