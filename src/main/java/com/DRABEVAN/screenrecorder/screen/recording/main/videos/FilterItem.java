/*
 * One row of the filter popup, holding a category, its video count and its position;
 * buildFilterCounts fills these fields.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

class FilterItem {

    public int count;                 // 视频个数
    public int order;                 // 视频列表排序 完整 原视频 剪辑后
    public FilterType type;
    final VideoListFragment fragment;

    FilterItem(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
        type = FilterType.ORIGIN;
    }
}
