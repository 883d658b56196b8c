package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

/**
 * Video categories: ALL matches every item, while ORIGIN and EDIT match item.status.
 */
enum FilterType {
    ALL(),
    ORIGIN(),
    EDIT()
}
