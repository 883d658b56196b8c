/*
 * Receives the result of a share started by shareSelected: a successful share clears the
 * fragment's selection, while a failed one leaves the picks in place.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.main.share.ShareCallback;

class SelectionChangeListener implements ShareCallback {
    final PictureListFragment fragment;

    SelectionChangeListener(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareResult(boolean success) {
        if (success) {
            fragment.clearSelection();
        }
    }
}
