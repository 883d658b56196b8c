/*
 * Opens the card's video with VideoActions.playVideo, tagged as coming from the notification, then
 * hides the card at once and cancels its notification; without a path it only logs. Taps on the
 * card and the small watch button also come here.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class WatchListener implements View.OnClickListener {

  final HeadsUpWindow owner;

  WatchListener(HeadsUpWindow window) {
    owner = window;
  }

  @Override public void onClick(View v) {
    if (owner.videoPath != null) {
      VideoActions.playVideo(owner.context, owner.videoPath, "notification");
      owner.postDismiss(0);
      owner.reportAction();
    } else {
      Logger.info(HeadsUpWindow.TAG, "WATCH VIDEO EXCEPTION: VIDEO PATH IS NULL!");
    }
  }
}
