/*
 * A MediaItem plus its bucket type and selection flag; a blank instance serves as the grid's
 * header.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;

class PictureItem extends MediaItem {
    public ListType filterType;
    public boolean selected;
    final PictureListFragment fragment;

    PictureItem(PictureListFragment fragment) {
        this.fragment = fragment;
    }
}
