/*
 * Plain holder for one frame's width, height, rotation and byte data.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import java.nio.ByteBuffer;

public class FrameBuffer {

    public int width;
    public int height;

    public int rotation;

    ByteBuffer data;
}
