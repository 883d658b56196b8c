/*
 * Shows the front camera's preview in a TextureView. The constructor finds the front camera id,
 * and start opens it once the texture surface exists, either at once or through
 * PreviewSurfaceListener. The open runs as a CameraOpenTask submitted to TaskExecutor; it then
 * calls startPreview, which picks picture and preview sizes, starts the preview and posts a
 * transform update, and finally OpenedNotifyTask reports the camera as open after 150 ms. State
 * changes go to the callback and out as local broadcasts. stop sets the volatile stopped flag, and
 * startPreview checks it under the same lock, so a camera that finishes opening after stop is
 * released rather than previewed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraController {
    Context context;
    Camera camera;
    private TextureView textureView;
    /**
     * Stays -1 when no front camera is found or the camera query throws; start then reports an
     * error instead of opening.
     */
    int cameraId = -1;
    static final String TAG = CameraController.class.getSimpleName();
    private final TextureView.SurfaceTextureListener surfaceListener = new PreviewSurfaceListener(this);
    private Camera.Size previewSize;
    private Camera.Parameters parameters;
    CameraCallback callback;
    private volatile boolean stopped;

    /**
     * Sends the camera-state action with a "state" extra; the values used are state_opening,
     * state_closing, state_closed, state_error and state_opened.
     */
    static void broadcastState(Context context, String state) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.CAMERA_STATE_CHANGED");
        intent.putExtra("state", state);

        manager.sendBroadcast(intent);
    }


    public CameraController(Context context, TextureView textureView) {
        this.context = context;
        this.textureView = textureView;
        try {
            //找到相机ID
            int cameras_count = Camera.getNumberOfCameras();
            // The loop stops at the first front-facing camera, so on a device with several front
            // cameras the lowest id wins.
            for (int i = 0; i < cameras_count; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void refreshTransform(int degree) {//更新变换矩阵
        updateTransform(textureView.getWidth(), textureView.getHeight());
    }

    /**
     * Clears stopped before choosing a path, so a start after stop can open the camera again.
     */
    public void start() {
        stopped = false;
        if (cameraId < 0) {
            reportError();
        } else if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            // Opening is deferred until PreviewSurfaceListener learns that the surface is
            // available.
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    public synchronized void stop() {
        stopped = true;
        // The listener is removed first so a late surface-available callback cannot open the
        // camera after stop.
        textureView.setSurfaceTextureListener(null);
        releaseCamera();
    }

    final void openCamera(int width, int height) {//打开相机
        broadcastOpening();
        TaskExecutor.execute(new CameraOpenTask(this, width, height));
    }

    /**
     * Picks picture and preview sizes that match the aspect ratio of the largest supported picture
     * size and are capped by both the display size and 1920x1080. The texture size is swapped into
     * sensor orientation first.
     */
    private void configureParameters(int width, int height) {//配置参数

        //理想大小
        final int MAX_PREVIEW_WIDTH = 1920;
        final int MAX_PREVIEW_HEIGHT = 1080;

        parameters = camera.getParameters();//获取相机的设置参数
        //设置图片格式
        parameters.setPictureFormat(ImageFormat.JPEG);
        //获取始终的最大值
        Camera.Size size = Collections.max(parameters.getSupportedPictureSizes(), new SizeAreaComparator());
        //窗口管理器
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayRotation = windowManager.getDefaultDisplay().getRotation();//获取旋转的角度对应的值
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId,cameraInfo);
        int sensorOrientation = cameraInfo.orientation;//获取传感器的角度
        boolean swappedDimensions = false;
        // Dimensions are swapped when the sensor axis is perpendicular to the display. For
        // example, at ROTATION_0 with a sensor at 90, a 1080x1920 texture is treated as 1920x1080.
        switch (displayRotation) {
            case Surface.ROTATION_0://0°
            case Surface.ROTATION_180://180°
                if(sensorOrientation==90||sensorOrientation==270) {
                    swappedDimensions = true;
                }
                break;
            case Surface.ROTATION_90://90°
            case Surface.ROTATION_270://270°
                if(sensorOrientation==0||sensorOrientation==180) {
                    swappedDimensions = true;
                }
                break;
            default:
                Logger.debug(TAG, "Display rotation is invalid: " + displayRotation);
        }


        Point displaySize = new Point();
        windowManager.getDefaultDisplay().getSize(displaySize);//获取窗口的大小

        int rotatedPreviewWidth = width;
        int rotatedPreviewHeight = height;
        int maxPreviewWidth = displaySize.x;
        int maxPreviewHeight = displaySize.y;

        if (swappedDimensions) {//转置
            rotatedPreviewWidth = height;
            rotatedPreviewHeight = width;
            maxPreviewWidth = displaySize.y;
            maxPreviewHeight = displaySize.x;
        }

        // Caps are applied after any swap. For example, a 2340x1080 swapped display becomes a
        // 1920x1080 maximum.
        if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
            maxPreviewWidth = MAX_PREVIEW_WIDTH;
        }
        if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
            maxPreviewHeight = MAX_PREVIEW_HEIGHT;
        }

        Logger.info(TAG, "largest:" + size.width + "x" + size.height + " sensorOrientation:" + sensorOrientation + " textureSize:" + rotatedPreviewWidth
                + "x" + rotatedPreviewHeight + " maxPreviewSize:" + maxPreviewWidth + "x" + maxPreviewHeight);

        // 尺寸
        Camera.Size pictureSize = chooseSize(parameters.getSupportedPictureSizes(),
                rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth,
                maxPreviewHeight, size);

        parameters.setPictureSize(pictureSize.width, pictureSize.height);//设置参数将图片大小
        Logger.info(TAG, "Picture size:" + pictureSize.width + "x" + pictureSize.height);

        previewSize = chooseSize(parameters.getSupportedPreviewSizes(),
                rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth,
                maxPreviewHeight, size);

        parameters.setPreviewSize(previewSize.width, previewSize.height);//设置预览大小
        Logger.info(TAG, "Preview size:" + previewSize.width + "x" + previewSize.height);


        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {//对焦模式
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

    }

    final synchronized void startPreview(int width, int height) {
        Logger.info(TAG, "startPreview...");
        if (null == camera) {
            return;
        }
        // stop may have run while the camera was opening; in that case the new camera is released
        // here and no preview starts.
        if (stopped) {
            camera.release();
            camera = null;
            return;
        }

        // Must run before setDefaultBufferSize, because it is what sets previewSize.
        configureParameters(width, height);


        SurfaceTexture texture = textureView.getSurfaceTexture();
        texture.setDefaultBufferSize(previewSize.width, previewSize.height);


        // The posted task applies updateTransform with the texture size, once previewSize is
        // known.
        TaskExecutor.post(new PreviewStartTask(this, width, height));

        // Parameters are applied before the preview texture is attached and the preview starts.
        camera.setParameters(parameters);

        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Parameters are read back so the log shows the preview size the camera actually accepted.
        parameters = camera.getParameters();
        Logger.info(TAG, "最终设置:PreviewSize--With = " + parameters.getPreviewSize().width
                + " Height = " + parameters.getPreviewSize().height);
    }

    /**
     * Maps the display's Surface rotation constant to degrees; any other value gives 0.
     */
    private static int getDisplayRotation(Context context) {//获取旋转的角度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Returns the display orientation for the camera. For a front camera with sensor 270 and
     * display 0, (270+0)%360 is 270 and the mirror step gives 90. A back camera with sensor 90 and
     * display 0 gives 90.
     */
    private static int computeDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Logger.info(TAG, "info.orientation:" + info.orientation);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    private void releaseCamera() {

        // The closing and closed broadcasts are sent even when no camera is open, so listeners
        // always see the pair.
        broadcastClosing();

        if (null != camera) {
            // Errors from stopPreview are swallowed, and the finally block still releases the
            // camera and clears the field.
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ignored) {

            } finally {
                camera.release();
                camera = null;
            }
        }

        broadcastClosed();
    }

    /**
     * Does nothing until the view, previewSize, context and camera all exist. It then sets the
     * display orientation and fits the preview buffer to the view through a matrix.
     */
    final void updateTransform(int width, int height) {
        if (null == textureView || null == previewSize || null == context || null == camera) {
            return;
        }

        int rotationDegrees = getDisplayRotation(context);
        int result = computeDisplayOrientation(rotationDegrees, cameraId);
        Logger.info(TAG, "rotation:" + rotationDegrees + " orientation:" + result);

        try {
            // A failure here is only logged; the matrix below is still applied.
            camera.setDisplayOrientation(result);
        } catch (RuntimeException e) {
            Logger.error(TAG, "setDisplayOrientation failed: " + Log.getStackTraceString(e));
        }


        Matrix matrix = new Matrix();

        RectF viewRect = new RectF(0, 0, width, height);

        RectF bufferRect;
        // At display rotation 0 or 180 the buffer rect uses the preview's height as its width, and
        // the reverse.
        if (90 != rotationDegrees && 270 != rotationDegrees) {
            bufferRect = new RectF(0, 0, previewSize.height, previewSize.width);
        } else {
            bufferRect = new RectF(0, 0, previewSize.width, previewSize.height);
        }

        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        // The buffer rect is centered on the view before mapping, so the scaling below stays
        // centered.
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);

        // Takes the larger of the two ratios. For example, a 300x400 view with a 640x480 preview
        // gives max(400/480, 300/640) = 0.833.
        float scale = Math.max(
                (float) height / previewSize.height,
                (float) width / previewSize.width);

        matrix.postScale(scale, scale, centerX, centerY);

        textureView.setTransform(matrix);
    }

    private void broadcastOpening() {
        broadcastState(context, "state_opening");
    }

    /**
     * The opened notification goes out 150 ms after the preview was started.
     */
    final void notifyOpenedDelayed() { //延迟150ms开启
        TaskExecutor.postDelayed(new OpenedNotifyTask(this), 150);
    }

    private void broadcastClosing() {
        broadcastState(context, "state_closing");
    }

    /**
     * The callback is notified before the closed broadcast.
     */
    private void broadcastClosed() {
        if (null != callback) {
            callback.onClosed();
        }
        broadcastState(context, "state_closed");
    }

    final void reportError() {
        if (callback != null) {
            callback.onError();
        }
        broadcastState(context, "state_error");
    }

    /**
     * Keeps sizes within maxWidth and maxHeight whose height equals width*h/w in integer math. For
     * example, with a 4000x3000 reference, 1440x1080 qualifies because 1440*3000/4000 is 1080. Of
     * these, it takes the smallest that covers the texture, or else the largest; with no match it
     * returns the first choice unfiltered.
     */
    private static Camera.Size chooseSize(List<Camera.Size> choices, int textureViewWidth, int textureViewHeight, int maxWidth, int maxHeight, Camera.Size aspectSize) {

        List<Camera.Size> bigEnough = new ArrayList<>();
        List<Camera.Size> notBigEnough = new ArrayList<>();

        int w = aspectSize.width;
        int h = aspectSize.height;

        for (Camera.Size option : choices) {
            if (option.width <= maxWidth && option.height <= maxHeight &&
                    option.height == option.width * h / w) {
                if (option.width >= textureViewWidth &&
                        option.height >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        Camera.Size result;
        if (bigEnough.size() > 0) {
            // Pick the smallest of those, assuming we found any
            result = Collections.min(bigEnough, new SizeAreaComparator());
        } else if (notBigEnough.size() > 0) {
            // Pick the largest of those
            result = Collections.max(notBigEnough, new SizeAreaComparator());
        } else {
            Logger.debug(TAG, "Couldn't find any suitable preview size");
            result = choices.get(0);
        }

        return result;
    }


}
