package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.graphics.SurfaceTexture;
import android.hardware.display.VirtualDisplay;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.DRABEVAN.screenrecorder.screen.recording.media.render.EglSurface;
import com.DRABEVAN.screenrecorder.screen.recording.media.render.TextureRenderer;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * Body of the "ScreenCaptureThread": mirrors the projection into a SurfaceTexture through a
 * virtual display, then lets RenderLoop draw each new frame into the encoder's input surface.
 * Built with the encoder, before its fields are set, so it reads them only in run.
 */
class CaptureWorker implements Runnable {
    final ScreenEncoder encoder;
    private final EGLContext sharedContext;
    private final int displayFlags;

    long frameIntervalMs;
    TextureRenderer renderer;
    SurfaceTexture surfaceTexture;
    final float[] transformMatrix = new float[16];
    EglSurface eglSurface;
    int textureId;

    private Surface mirrorSurface;
    private VirtualDisplay virtualDisplay;
    private Handler handler;

    CaptureWorker(ScreenEncoder encoder, EGLContext sharedContext, int displayFlags) {
        this.encoder = encoder;
        this.sharedContext = sharedContext;
        this.displayFlags = displayFlags;
    }

    @Override
    public void run() {
        try {
            Looper.prepare();
            handler = new Handler(Looper.myLooper());
            frameIntervalMs = 1000 / Math.max(1, encoder.frameRate);
            eglSurface = EglSurface.forWindow(encoder.inputSurface);
            renderer = new TextureRenderer();
            textureId = TextureRenderer.createTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setDefaultBufferSize(encoder.alignedWidth, encoder.alignedHeight);
            surfaceTexture.setOnFrameAvailableListener(new FrameListener(this));
            mirrorSurface = new Surface(surfaceTexture);
            virtualDisplay = encoder.mediaProjection.createVirtualDisplay("ScreenRecorder",
                    encoder.alignedWidth, encoder.alignedHeight, encoder.density, displayFlags,
                    mirrorSurface, null, null);
        } catch (Exception e) {
            Logger.error("MediaScreenEncoder", "capture setup failed", e);
            encoder.fail(e);
            stopCapture();
            return;
        }
        postRender(new RenderLoop(this));
        Looper.loop();
    }

    /**
     * Runs the render loop again on the capture thread after a short pause, so polling for a
     * frame does not spin.
     */
    void postRender(Runnable loop) {
        handler.postDelayed(loop, Math.max(1, frameIntervalMs / 4));
    }

    void clearFrame() {
        synchronized (encoder.lock) {
            encoder.frameAvailable = false;
        }
    }

    /**
     * Releases the display, surfaces and GL objects and ends the capture thread's loop.
     */
    void stopCapture() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mirrorSurface != null) {
            mirrorSurface.release();
            mirrorSurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
