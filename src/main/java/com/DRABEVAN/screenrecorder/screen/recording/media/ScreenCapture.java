/*
 * Takes single screenshots through a media projection. A request posts a loading notice and asks
 * PermissionManager for the projection. On success a CaptureTask calls openReader, which mirrors
 * the screen into an ImageReader through a virtual display, and then reads one frame as a Bitmap,
 * a raw FrameBuffer or a saved image file. ImageAvailableListener signals frame arrival through
 * frameLock and frameAvailable on a dedicated handler thread. Status and results go back on the
 * caller's handler, and stop releases the display and the reader.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.PermissionManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.ProjectionHolder;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenCapture {

    private static final String logTag = ScreenCapture.class.getSimpleName();

    private Context context;

    /**
     * Read once in the constructor and reused for every virtual display; openReader rereads the
     * pixel size but not the density.
     */
    private int densityDpi;

    /**
     * openReader uses these in place of the real display size only when both are positive; -1
     * means use the display.
     */
    private int overrideWidth = -1;
    private int overrideHeight = -1;

    /**
     * Set by ImageAvailableListener and cleared each time openReader builds a reader; always
     * accessed under frameLock.
     */
    boolean frameAvailable = false;
    final Object frameLock = new Object();
    /**
     * Index into supportedFormats for the format in use; CaptureTask advances it when openReader
     * rejects a format.
     */
    int formatIndex = 0;
    /**
     * Delivers ImageReader callbacks on the "image reader" thread started by the constructor.
     */
    private Handler workerHandler;

    private ImageReader.OnImageAvailableListener imageListener = new ImageAvailableListener(this);

    // pixel formats tried in order until the reader accepts one
    static int[] supportedFormats = new int[]{
            1, 2, 4, 5
    };

    /**
     * Recreated by openReader on each format attempt and closed by stop; the virtual display
     * renders into its surface.
     */
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;

    /**
     * Captures the screen density once and starts the worker thread whose looper receives frame
     * callbacks.
     */
    public ScreenCapture(Context context) {
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        densityDpi = dm.densityDpi;

        HandlerThread thread = new HandlerThread("image reader");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    /**
     * Replaces any previous reader with a two-image reader of the given format, sized to the
     * override or the real display. If a projection is already granted, it then rebuilds the
     * virtual display to draw into that reader. Any failure other than SecurityException becomes
     * UnsupportedOperationException, which CaptureTask treats as a cue to try the next format.
     * Both failure paths call stop first, which also resets PermissionManager.
     */
    synchronized void openReader(int imageFormat) {
        try {
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }

            int width, height;
            if (overrideWidth > 0 && overrideHeight > 0) {
                width = overrideWidth;
                height = overrideHeight;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                width = dm.widthPixels;
                height = dm.heightPixels;
            }

            // Cleared before the new reader exists, so a flag left by the previous reader cannot
            // satisfy the next wait.
            frameAvailable = false;
            imageReader = ImageReader.newInstance(width, height, imageFormat, 2);
            imageReader.setOnImageAvailableListener(imageListener, workerHandler);

            // Without a ready projection the reader is created but nothing draws into it, so the
            // acquire methods time out and return null.
            if (PermissionManager.isProjectionReady()) {
                // The old display still targets the previous reader's surface, so it is released
                // before the new one is created.
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }

                ProjectionHolder permissionHolder = PermissionManager.getProjectionHolder(context);
                virtualDisplay = permissionHolder.projection.createVirtualDisplay("DuScreenShot", width, height, densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(),
                        null, null);
            }

        } catch (SecurityException e) {
            Logger.warn(logTag, e.getMessage());
            this.stop();
            // Rethrown unchanged so that CaptureTask stops trying formats instead of advancing.
            throw e;
        } catch (Exception e) {
            Logger.warn(logTag, "Invalid image format " + imageFormat);
            this.stop();
            throw new UnsupportedOperationException("Invalid image format " + imageFormat);
        }
    }

    /**
     * Called only from stop; it resets PermissionManager as well as releasing the display.
     */
    private synchronized void releaseDisplay() {
        PermissionManager.reset();
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    /**
     * Captures a Bitmap and posts the results to a handler on the calling thread's looper, or on
     * the main looper if that thread has none.
     */
    public synchronized void capture(ResultCallback callback) {
        this.capture(callback, null);
    }

    public synchronized void capture(ResultCallback callback,
                                     ThumbnailStateListener statusCallback) {
        this.captureOn(callback, statusCallback, null);
    }

    /**
     * uiHandler may be null; ensureHandler then picks a handler as described for capture.
     */
    public synchronized void captureOn(ResultCallback callback,
                                       ThumbnailStateListener statusCallback,
                                       Handler uiHandler) {
        dispatchCapture(OutputType.BITMAP, null,
                callback, statusCallback, uiHandler);
    }

    /**
     * Common entry for every capture. It posts the loading notice, then hands all request details
     * to a CapturePermissionCallback, which runs once PermissionManager has a projection result.
     */
    private synchronized void dispatchCapture(OutputType captureType, String filePath,
                                              ResultCallback resultCallback,
                                              ThumbnailStateListener statusCallback, Handler uiHandler) {
        uiHandler = ensureHandler(uiHandler);
        notifyStart(uiHandler, statusCallback);
        PermissionManager.requestPermission(context, new CapturePermissionCallback(this,
                uiHandler, statusCallback, resultCallback, captureType, filePath));
    }

    /**
     * The null checks in these three notifiers make the status and result callbacks optional.
     */
    private static void notifyStart(Handler uiHandler, ThumbnailStateListener statusCallback) {
        if (uiHandler != null && statusCallback != null) {
            uiHandler.post(new StartNotifier(statusCallback));
        }
    }


    static void notifyStatus(Handler uiHandler, ThumbnailStateListener statusCallback, boolean statusOK) {
        if (uiHandler != null && statusCallback != null) {
            uiHandler.post(new StatusNotifier(statusCallback, statusOK));
        }
    }


    static void notifyResult(Handler uiHandler, ResultCallback resultCallback, Object result) {
        if (uiHandler != null && resultCallback != null) {
            uiHandler.post(new ResultNotifier(resultCallback, result));
        }
    }

    /**
     * For example, when called from a worker thread that has no looper, results are posted to the
     * main thread.
     */
    private static Handler ensureHandler(Handler uiHandler) {
        if (uiHandler == null) {
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                uiHandler = new Handler(myLooper);
            } else {
                uiHandler = new Handler(Looper.getMainLooper());
            }
        }
        return uiHandler;
    }

    /**
     * Maps a supportedFormats code to the Bitmap config used to decode its bytes. Code 4 gives
     * RGB_565 and codes 1, 2 and 5 give ARGB_8888. Any other code gives null, and acquireBitmap
     * then returns no bitmap.
     */
    private static Bitmap.Config toBitmapConfig(int imageFormat) {
        Bitmap.Config config = null;
        switch (imageFormat) {
            case 1:
                config = Bitmap.Config.ARGB_8888;
                break;

            case 2:
                config = Bitmap.Config.ARGB_8888;
                break;

            case 4:
                config = Bitmap.Config.RGB_565;
                break;

            case 5:
                config = Bitmap.Config.ARGB_8888;
                break;
        }
        return config;
    }

    /**
     * Draws the bitmap onto itself through a colour matrix whose first and third rows exchange red
     * and blue, leaving green and alpha unchanged. The bitmap must be mutable, which acquireBitmap
     * ensures before calling this.
     */
    private static void swapRedBlue(Bitmap bitmap) {
        ColorMatrix swap = new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0
        });
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(swap);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.save();
    }

    /**
     * Waits up to 200 ms for a frame, then decodes the latest image's first plane into a Bitmap of
     * the current format's config. Returns null when there is no reader, no frame, no config or no
     * image. It needs a prior successful openReader.
     */
    final synchronized Bitmap acquireBitmap() {
        Bitmap bitmap = null;

        if (this.imageReader != null) {
            long startTime = System.currentTimeMillis();

            synchronized (frameLock) {
                // A frame that arrived before this call has already set the flag, so the wait is
                // skipped; an interrupt just ends the wait early.
                if (!frameAvailable) {
                    try {
                        frameLock.wait(200);
                    } catch (InterruptedException e) {
                        ;
                    }

                    if (!frameAvailable) {
                        return bitmap;
                    }
                }
            }

            if (formatIndex < supportedFormats.length) {
                int imageType = supportedFormats[formatIndex];
                Bitmap.Config config = toBitmapConfig(imageType);
                if (config != null) {
                    Image image = this.imageReader.acquireLatestImage();
                    if (image != null) {
                        int width = image.getWidth();
                        int height = image.getHeight();
                        final Image.Plane[] planes = image.getPlanes();

                        final Image.Plane plane = planes[0];
                        final ByteBuffer buffer = plane.getBuffer();
                        final int pixelStride = plane.getPixelStride();
                        final int rowStride = plane.getRowStride();
                        // These are the bytes left at the end of each row after the visible
                        // pixels. Example: width 1080, pixelStride 4 and rowStride 4352 give 4352
                        // - 4320 = 32 bytes.
                        final int rowPadding = rowStride - pixelStride * width;

                        // The bitmap is rowStride / pixelStride pixels wide so the padded rows
                        // copy in one pass. With the numbers above it is 1088 pixels wide and is
                        // then cropped to 1080.
                        bitmap = Bitmap.createBitmap(rowStride / pixelStride, height, config);
                        bitmap.copyPixelsFromBuffer(buffer);

                        if (rowPadding != 0) {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                        }

                        if (imageType == 2) {
                            // this format has no alpha channel; mark the bitmap opaque
                            bitmap.setHasAlpha(false);
                        } else if (imageType == 5) {
                            if (!bitmap.isMutable()) {
                                // swapRedBlue draws into the bitmap, so an immutable bitmap is
                                // first copied to a mutable one.
                                bitmap = bitmap.copy(config, true);
                            }
                            swapRedBlue(bitmap);
                        }

                        // Closing the image returns it to the reader, which holds at most two at
                        // once.
                        image.close();

                        Logger.info(logTag, "cost " + (System.currentTimeMillis() - startTime) + "ms");
                    }
                }

            }

        }
        return bitmap;
    }

    /**
     * Uses the same wait as acquireBitmap. It returns the first plane's bytes packed without row
     * padding in a newly allocated buffer, so the data stays valid after the image is closed. The
     * result is tagged with the current format code and the image size.
     */
    final synchronized FrameBuffer acquireBuffer() {
        FrameBuffer buffer = null;

        if (this.imageReader != null) {
            long startTime = System.currentTimeMillis();

            synchronized (frameLock) {
                if (!frameAvailable) {
                    try {
                        frameLock.wait(200);
                    } catch (InterruptedException e) {
                        ;
                    }

                    if (!frameAvailable) {
                        return buffer;
                    }
                }
            }

            if (formatIndex < supportedFormats.length) {
                Image image = this.imageReader.acquireLatestImage();
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();

                    final Image.Plane plane = planes[0];
                    ByteBuffer pixels = plane.getBuffer();
                    final int pixelStride = plane.getPixelStride();
                    final int rowStride = plane.getRowStride();
                    final int rowPadding = rowStride - pixelStride * width;

                    if (rowPadding != 0) {
                        // Example: width 1080, height 4, pixelStride 4 and rowStride 4352 copy
                        // four 4320-byte runs, starting at offsets 0, 4352, 8704 and 13056, into a
                        // 17280-byte buffer.
                        byte[] origBuffer = new byte[pixels.capacity()];
                        pixels.get(origBuffer);

                        pixels = ByteBuffer.allocate(width * height * pixelStride);
                        for (int h = 0; h < height; h++) {
                            pixels.put(origBuffer, h * rowStride, width * pixelStride);
                        }
                        ((Buffer) pixels).clear();
                    } else {
                        // The bytes are copied even without padding because the plane's buffer
                        // belongs to the image closed below. clear() rewinds each result so
                        // reading starts at byte 0.
                        ByteBuffer copy = ByteBuffer.allocate(pixels.remaining());
                        copy.put(pixels);
                        ((Buffer) copy).clear();
                        pixels = copy;
                    }


                    buffer = new FrameBuffer();
                    buffer.rotation = supportedFormats[formatIndex];
                    buffer.width = width;
                    buffer.height = height;
                    buffer.data = pixels;

                    image.close();
                    Logger.info(logTag, "cost " + (System.currentTimeMillis() - startTime) + "ms");
                }

            }

        }
        return buffer;
    }

    /**
     * Writes one captured bitmap to outputPath at quality 100, as PNG when the path ends in .png
     * and as JPEG otherwise, then notifies FileUtils of the change. Returns the path on success,
     * or null for an empty path, no frame or a write error.
     */
    synchronized String saveBitmap(String outputPath) {
        String savedPath = null;
        if (TextUtils.isEmpty(outputPath)) {
            return null;
        }

        Bitmap bitmap = acquireBitmap();
        if (bitmap != null) {
            try {
                Bitmap.CompressFormat format;
                if (outputPath.endsWith(".png")) {
                    format = Bitmap.CompressFormat.PNG;
                } else {
                    format = Bitmap.CompressFormat.JPEG;
                }
                FileOutputStream outputStream = new FileOutputStream(outputPath);
                bitmap.compress(format, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                FileUtils.notifyFileChanged(outputPath);

                savedPath = outputPath;
            } catch (IOException e) {
                Logger.warn(logTag, "failed to write image content");
            }
        }
        return savedPath;
    }

    /**
     * Tears down the display, resets PermissionManager and closes the reader. openReader also
     * calls it on failure, so a rejected format leaves neither display nor reader open.
     */
    public synchronized void stop() {
        releaseDisplay();
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
