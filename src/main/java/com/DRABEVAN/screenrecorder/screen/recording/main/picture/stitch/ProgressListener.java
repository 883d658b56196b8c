/*
 * Receives stitch progress as whole percentages while output rows are written.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

public interface ProgressListener {
    void onProgress(int percent);
}
