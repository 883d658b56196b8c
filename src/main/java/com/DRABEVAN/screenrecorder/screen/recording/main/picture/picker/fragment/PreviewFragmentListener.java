package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment;

import android.view.View;

/**
 * Asked to open the preview on the shown bucket at position (preview-enabled pickers only).
 */
public interface PreviewFragmentListener {
    void openPreview(View transitionView, int position);
}
