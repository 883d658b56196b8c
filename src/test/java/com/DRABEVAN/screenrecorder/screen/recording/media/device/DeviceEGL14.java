package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Device stand-in for the GPU's hand-off to an encoder (Robolectric's ShadowEGL14 plus this): a
 * swap on a window surface made over an encoder's input surface queues one frame into that
 * encoder, stamped with the current time. Robolectric draws no GL pixels, so the frame's bytes
 * are its sequence number.
 */
@Implements(EGL14.class)
public class DeviceEGL14 extends ShadowEGL14 {
    private static final Map<EGLSurface, MediaCodec> ENCODER_SURFACES = Collections.synchronizedMap(new IdentityHashMap<>());
    private static int frameCount;

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                       int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
        MediaCodec encoder = DeviceMediaCodec.INPUT_SURFACES.get(window);
        if (encoder != null) {
            ENCODER_SURFACES.put(surface, encoder);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        MediaCodec encoder = ENCODER_SURFACES.get(surface);
        if (encoder != null) {
            try {
                int index = encoder.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer input = encoder.getInputBuffer(index);
                    input.clear();
                    int frame = ++frameCount;
                    while (input.remaining() >= 4) {
                        input.putInt(frame);
                    }
                    encoder.queueInputBuffer(index, 0, input.position(), System.nanoTime() / 1000, 0);
                }
            } catch (IllegalStateException e) {
                // the encoder was stopped meanwhile
                ENCODER_SURFACES.remove(surface);
                return false;
            }
        }
        return true;
    }
}
