/*
 * Mutable holder for a pixel width and height, filled by BitmapUtils from decoded bounds.
 */
package com.DRABEVAN.screenrecorder.screen.recording.util;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
