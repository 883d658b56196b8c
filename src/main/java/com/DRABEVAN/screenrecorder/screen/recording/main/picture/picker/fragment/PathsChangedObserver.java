package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment;

import android.database.DataSetObserver;

/**
 * Retitles the preview after the path list changed (e.g. a delete).
 */
class PathsChangedObserver extends DataSetObserver {
    final MediaPreviewFragment fragment;

    PathsChangedObserver(MediaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.updateTitle();
    }
}
