package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.DRABEVAN.screenrecorder.screen.recording.media.render.EglSurface;
import com.DRABEVAN.screenrecorder.screen.recording.media.render.TextureRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Offscreen target for the thumbnail decoder: a Surface over a SurfaceTexture in a pbuffer, from
 * which getBitmap reads the last decoded frame at the grab size.
 */
class DrawWrapper implements SurfaceTexture.OnFrameAvailableListener {
    private static final long FRAME_TIMEOUT_MS = 1000;

    private final int width;
    private final int height;
    private final EglSurface eglSurface;
    private final TextureRenderer renderer;
    private final int textureId;
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;
    private final HandlerThread frameThread;
    private final float[] texMatrix = new float[16];
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    private DrawWrapper(int width, int height) {
        this.width = width;
        this.height = height;
        eglSurface = EglSurface.forPbuffer(width, height);
        renderer = new TextureRenderer();
        textureId = TextureRenderer.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        // Frame callbacks come on their own thread, since the caller blocks in getBitmap.
        frameThread = new HandlerThread("DrawWrapper");
        frameThread.start();
        surfaceTexture.setOnFrameAvailableListener(this, new Handler(frameThread.getLooper()));
        surface = new Surface(surfaceTexture);
    }

    static DrawWrapper create(int width, int height) {
        return new DrawWrapper(width, height);
    }

    Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Waits up to a second for a new frame, draws it and reads it back; without a new frame the
     * last drawn picture is read.
     */
    Bitmap getBitmap() {
        synchronized (frameLock) {
            long end = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!frameAvailable && System.currentTimeMillis() < end) {
                try {
                    frameLock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            frameAvailable = false;
        }
        eglSurface.makeCurrent();
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glViewport(0, 0, width, height);
        renderer.draw(textureId, texMatrix);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        // GL rows run bottom to top
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
    }

    void release() {
        surface.release();
        surfaceTexture.release();
        renderer.release();
        eglSurface.release();
        frameThread.quit();
    }
}
