package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.graphics.Bitmap;

/**
 * Supplies the current selection and frame bitmaps to SnippetVideosView. getFrameAt is called from
 * ThumbnailLoadTask, which runs through executeInBackground.
 */
public interface VideoFrameSource {
    /**
     * Start of the current selection, used as the start of a new snippet.
     */
    int getSelectionStart();

    /**
     * Get the bitmap of corresponding position.
     */
    Bitmap getFrameAt(long position);

    /**
     * End of the current selection, used as the end of a new snippet.
     */
    int getSelectionEnd();

    /**
     * Called after an attempt to add the current selection as a snippet.
     */
    void clearSelection();

    /**
     * Called after a snippet was removed from the list.
     */
    void onSnippetRemoved();
}
