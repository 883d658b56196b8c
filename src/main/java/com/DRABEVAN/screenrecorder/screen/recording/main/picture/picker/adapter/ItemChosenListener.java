package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;

/**
 * Told of a cell tap in single-pick mode.
 */
public interface ItemChosenListener {
    boolean onItemChosen(int position, MediaItem item);
}
