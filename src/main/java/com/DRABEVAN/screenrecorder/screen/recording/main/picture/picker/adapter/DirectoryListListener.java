package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import java.util.List;

/**
 * Told when the picker's loader has (re)built the MediaBucket list.
 */
public interface DirectoryListListener {
    void updateDirectoryList(List directories);
}
