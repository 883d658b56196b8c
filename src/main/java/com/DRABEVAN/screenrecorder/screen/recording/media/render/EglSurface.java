/*
 * Sets up an EGL display, a GLES 2 context and one drawing surface, for rendering into an
 * encoder's input Surface or into an offscreen buffer. The private constructor initializes the
 * default display, picks a single config and creates the context. The two factories then add a
 * window or pbuffer surface and make it current on the calling thread. Callers draw with GL, call
 * swapBuffers to post each frame, and call release to tear everything down in reverse order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.render;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.view.Surface;

/**
 * An EGL display, GLES 2 context and one surface: a window surface on a Surface (an encoder's
 * input surface) or an offscreen pbuffer of a given size.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EglSurface {
    /**
     * Each handle starts at its EGL "none" value and release puts it back, so a second release
     * skips the teardown.
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    private EglSurface(boolean recordable) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // EGL writes the major version into index 0 and the minor version into index 1.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // The recordable config serves window surfaces over an encoder input. The other config
        // adds 8-bit alpha and requires pbuffer support for the offscreen case.
        int[] attribs = recordable ? new int[]{
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE
        } : new int[]{
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only the first match is requested; a failed call or no match throws before any context
        // exists.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) || configs[0] == null) {
            throw new RuntimeException("unable to find an EGL config");
        }
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create an EGL context");
        }
    }

    /**
     * Kept after construction so the factories create their surface with the same config as the
     * context.
     */
    private EGLConfig config;

    /**
     * A window surface drawing into target, made current.
     */
    public static EglSurface forWindow(Surface target) {
        EglSurface egl = new EglSurface(true);
        egl.surface = EGL14.eglCreateWindowSurface(egl.display, egl.config, target, new int[]{EGL14.EGL_NONE}, 0);
        egl.check("eglCreateWindowSurface");
        egl.makeCurrent();
        return egl;
    }

    /**
     * An offscreen surface of width x height, made current.
     */
    public static EglSurface forPbuffer(int width, int height) {
        EglSurface egl = new EglSurface(false);
        egl.surface = EGL14.eglCreatePbufferSurface(egl.display, egl.config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        egl.check("eglCreatePbufferSurface");
        egl.makeCurrent();
        return egl;
    }

    /**
     * Only the surface handle is tested, and the message carries the EGL error code.
     */
    private void check(String what) {
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException(what + " failed: " + EGL14.eglGetError());
        }
    }

    public void makeCurrent() {
        // The same surface serves for both drawing and reading.
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /**
     * Posts the drawn frame to the surface's consumer.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, surface);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound first so that the surface and context are no longer current
            // when they are destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }
}
