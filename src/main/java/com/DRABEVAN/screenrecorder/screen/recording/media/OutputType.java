/*
 * Names three output forms: a bitmap, a buffer or a file.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

enum OutputType {
    BITMAP,
    BUFFER,
    FILE
}
