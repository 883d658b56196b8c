/*
 * Holds one row of the video list: path, title, size, duration, date, filter status, game info and
 * the owning fragment.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

class VideoItem {
    /**
     * 本地路径
     */
    public String localPath;
    /**
     * 视频标题
     */
    public String title;
    /**
     * 视频大小
     */
    public long size;

    /**
     * 视频时长
     */
    public long durationMs;

    public long date;

    public FilterType status;

    public String gamePkg;

    public String gameName;

    final VideoListFragment owner;

    VideoItem(VideoListFragment videoListFragment) {
        this.owner = videoListFragment;
        // Every new item starts with the ORIGIN filter status.
        this.status = FilterType.ORIGIN;
    }
}
