package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Device stand-in: what a virtual display does with its surface. About 30 times a second it posts
 * the picture of the top window (drawn on the main looper, so it appears while a test idles the
 * main looper) into the surface; a SurfaceTexture behind it gets onFrameAvailable, an ImageReader
 * an image.
 */
final class ScreenMirror extends Thread {
    private final Surface surface;
    private final int width;
    private final int height;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running = true;
    private volatile Bitmap screen;
    /**
     * The last window picture any mirror took, for images read back from a surface.
     */
    static volatile Bitmap lastPicture;
    private volatile boolean snapshotPending;

    ScreenMirror(Surface surface, int width, int height) {
        super("ScreenMirror");
        this.surface = surface;
        this.width = width;
        this.height = height;
        setDaemon(true);
    }

    void finish() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            requestSnapshot();
            try {
                Canvas canvas = surface.lockCanvas(null);
                try {
                    Bitmap picture = screen;
                    if (picture == null) {
                        canvas.drawColor(Color.BLACK);
                    } else {
                        canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), null);
                    }
                } finally {
                    surface.unlockCanvasAndPost(canvas);
                }
            } catch (RuntimeException e) {
                // the consumer went away
                break;
            }
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void requestSnapshot() {
        if (snapshotPending) {
            return;
        }
        snapshotPending = true;
        mainHandler.post(() -> {
            View top = topWindow();
            if (top != null && top.getWidth() > 0 && top.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
                top.draw(new Canvas(bitmap));
                screen = bitmap;
                lastPicture = bitmap;
            }
            snapshotPending = false;
        });
    }

    /**
     * The last window added to the window manager, i.e. the one in front.
     */
    @SuppressWarnings("unchecked")
    static View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = (List<View>) views.get(instance);
            return list.isEmpty() ? null : list.get(list.size() - 1);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

}
