/*
 * Builds the single plane an ImageReader image reads its pixels from. The buffer holds width ×
 * height pixels of pixelStride bytes, for example 100 × 50 at 4 bytes is 20000 bytes. When the
 * pixels are 4 bytes wide and a mirror has taken a picture, that picture is scaled to the image
 * and copied in; otherwise the buffer stays zero. The plane is built by reflection, with a row
 * stride of width × pixelStride and so no padding.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.graphics.Bitmap;
import android.media.Image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

/**
 * Device stand-in for an ImageReader image's memory (Robolectric's legacy image has no planes):
 * one plane, rows of width pixels without padding, holding the last window picture a mirror
 * took, scaled to the image.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage")
public class DeviceImage extends ShadowImageReader.ShadowSurfaceImage {
    @RealObject
    private Object realImage;

    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int readerFormat, long readerUsage) throws Exception {
        Image image = (Image) realImage;
        int width = image.getWidth();
        int height = image.getHeight();
        // A reader format of 4 gives 2-byte pixels; every other format gives 4-byte pixels.
        int pixelStride = readerFormat == 4 ? 2 : 4;
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * pixelStride);
        Bitmap picture = ScreenMirror.lastPicture;
        if (picture != null && pixelStride == 4) {
            Bitmap.createScaledBitmap(picture, width, height, false).copyPixelsToBuffer(buffer);
            // copyPixelsToBuffer leaves the position at the end of the pixels, so the buffer is
            // rewound to let readers start at byte 0.
            buffer.rewind();
        }
        Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
        // The plane's arguments are the enclosing image, the row stride, the pixel stride and the
        // buffer, in the order the call below passes them.
        Constructor<?> constructor = planeClass.getDeclaredConstructor(realImage.getClass(), int.class, int.class, ByteBuffer.class);
        constructor.setAccessible(true);
        Object planes = java.lang.reflect.Array.newInstance(planeClass, 1);
        java.lang.reflect.Array.set(planes, 0, constructor.newInstance(realImage, width * pixelStride, pixelStride, buffer));
        return planes;
    }
}
