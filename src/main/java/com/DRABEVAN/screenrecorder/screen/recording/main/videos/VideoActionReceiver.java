/*
 * Keeps the video list in step with local broadcasts. A created video is added on a background
 * thread, a deleted video is removed from both lists, and a save-location change refreshes the
 * storage text. Broadcasts that arrive before loadStarted is set are ignored.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class VideoActionReceiver extends BroadcastReceiver {

    final VideoListFragment fragment;

    VideoActionReceiver(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // loadStarted becomes true once loadVideoList starts the first load thread.
        if (fragment.loadStarted) {
            String action = intent.getAction();
            if ("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED".equals(action)) {
                String videoPath = intent.getStringExtra("key_video_path");
                Logger.debug(VideoListFragment.TAG, "onReceive action=" + action + " videoPath=" + videoPath);
                // A missing or empty path is ignored.
                if (!TextUtils.isEmpty(videoPath)) {
                    fragment.addVideoAsync(videoPath);
                }
            } else if ("com.DRABEVAN.screenrecorder.screen.recording.action.DELETE_VIDEO".equals(action)) {
                String videoPath = intent.getStringExtra("key_video_path");
                Logger.debug(VideoListFragment.TAG, "onReceive action=" + action + " videoPath=" + videoPath);
                // Removal needs a path and a visible list that has at least the header row.
                if (!TextUtils.isEmpty(videoPath) && (fragment.shownVideos != null) && (fragment.shownVideos.size() > 0)) {
                    fragment.removeVideo(videoPath);
                }
            } else if ("com.DRABEVAN.screenrecorder.screen.recording.action.SAVE_LOCATION_CHANGED".equals(action)) {
                fragment.updateStorageInfo();
            }
        }
    }
}
