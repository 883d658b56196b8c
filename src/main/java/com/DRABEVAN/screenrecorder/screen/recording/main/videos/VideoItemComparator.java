package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import java.util.Comparator;

class VideoItemComparator implements Comparator<VideoItem> {

    final VideoListFragment fragment;

    VideoItemComparator(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
    }

    @Override
    public int compare(VideoItem item1, VideoItem item2) {
        // Clamps the long difference to -1..1 instead of casting it, which could overflow an int.
        // The newer date sorts first.
        return (int) Math.max(Math.min(item2.date - item1.date, 1L), -1L);
    }
}
