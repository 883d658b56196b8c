/*
 * Receives the name typed into the rename dialog.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

public interface RenameCallback {
    void onRename(String str);
}
