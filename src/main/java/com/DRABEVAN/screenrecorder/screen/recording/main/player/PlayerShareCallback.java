/*
 * Resumes playback in PlayerActivity when the share flow reports back.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import com.DRABEVAN.screenrecorder.screen.recording.main.share.ShareCallback;

class PlayerShareCallback implements ShareCallback {
    final PlayerShareListener shareListener;

    PlayerShareCallback(PlayerShareListener playerShareListener) {
        this.shareListener = playerShareListener;
    }

    @Override
    public void onShareResult(boolean result) {
        // Runs on both success and failure; resumePlayback only acts if a position above 0 was
        // saved.
        this.shareListener.activity.resumePlayback();
    }
}
