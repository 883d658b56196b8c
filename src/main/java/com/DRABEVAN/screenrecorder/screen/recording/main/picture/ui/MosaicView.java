package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.util.BitmapUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one picture fit-centred and, while enabled, paints mosaic over the parts the finger
 * touches (a round brush path). The mosaic itself is a pixelated copy of the picture. Two
 * fingers zoom and move the picture, which changes the display rect reported to the
 * {@link RectListener}.
 */
public class MosaicView extends View {
    private static final String TAG = "MosaicView";
    private static final float MAX_ZOOM = 4f;

    /** Cell size of the grid mosaic, in picture pixels. */
    private final int gridWidth;
    /** Brush width, in view pixels. */
    private final int pathWidth;

    /** The picture as decoded, never drawn on. */
    private volatile Bitmap srcBitmap;
    /** The full-picture mosaic the strokes reveal. */
    private volatile Bitmap mosaicLayer;
    /** The picture with the strokes applied; this is what is shown. */
    private volatile Bitmap resultBitmap;
    private final List<Path> strokes = new ArrayList<Path>();
    /** The brush width each stroke was painted with, in picture pixels. */
    private final Map<Path, Float> strokeWidths = new HashMap<Path, Float>();
    private Path currentStroke;
    private float lastX;
    private float lastY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private RectListener rectListener;
    private Rect lastDisplayRect;

    private ZoomState zoomState = ZoomState.NONE;
    private float zoom = 1f;
    private float offsetX;
    private float offsetY;
    private float startDistance;
    private float startZoom;
    private float startMidX;
    private float startMidY;
    private float startOffsetX;
    private float startOffsetY;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        gridWidth = Math.max(4, (int) (8 * density));
        pathWidth = (int) (24 * density);
    }

    public void setOnImageDisplayRectChangedListener(RectListener listener) {
        rectListener = listener;
    }

    /**
     * Decodes the picture (sampled down to about the screen's pixel count) and builds its mosaic.
     * Runs on a worker thread; the view is refreshed on its own thread afterwards.
     */
    public void setSrcPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = BitmapUtils.calculateInSampleSize(BitmapUtils.getImageSize(path), -1,
                ScreenUtils.getDisplayWidth() * ScreenUtils.getDisplayHeight());
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            Logger.error(TAG, "can not decode " + path);
            return;
        }
        Bitmap src = decoded.copy(Bitmap.Config.ARGB_8888, false);
        synchronized (strokes) {
            srcBitmap = src;
            mosaicLayer = createMosaicLayer(src);
            resultBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
            strokes.clear();
            strokeWidths.clear();
        }
        post(new MosaicRefreshTask(this));
    }

    private Bitmap createMosaicLayer(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF cell = new RectF();
        for (int top = 0; top < height; top += gridWidth) {
            for (int left = 0; left < width; left += gridWidth) {
                int right = Math.min(left + gridWidth, width);
                int bottom = Math.min(top + gridWidth, height);
                paint.setColor(src.getPixel((left + right) / 2, (top + bottom) / 2));
                cell.set(left, top, right, bottom);
                canvas.drawRect(cell, paint);
            }
        }
        return layer;
    }

    public boolean hasMosaic() {
        synchronized (strokes) {
            return !strokes.isEmpty();
        }
    }

    /**
     * Removes every stroke, so the picture shows as decoded.
     */
    public void clear() {
        synchronized (strokes) {
            strokes.clear();
            strokeWidths.clear();
            currentStroke = null;
            redrawStrokes();
        }
        invalidate();
    }

    /**
     * A new bitmap of the picture with the strokes applied; the caller owns it.
     */
    public Bitmap getMosaicBitmap() {
        synchronized (strokes) {
            return resultBitmap == null ? null : resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * Where the picture is drawn, in view coordinates; null until the picture and the view size
     * are known.
     */
    public Rect getImageDisplayRect() {
        Bitmap bitmap = resultBitmap;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight()) * zoom;
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float centerX = getPaddingLeft() + viewWidth / 2f + offsetX;
        float centerY = getPaddingTop() + viewHeight / 2f + offsetY;
        return new Rect(Math.round(centerX - width / 2), Math.round(centerY - height / 2),
                Math.round(centerX + width / 2), Math.round(centerY + height / 2));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        notifyRectChanged();
    }

    private void notifyRectChanged() {
        Rect rect = getImageDisplayRect();
        if (rect != null && !rect.equals(lastDisplayRect)) {
            lastDisplayRect = rect;
            if (rectListener != null) {
                rectListener.onRectChanged(rect);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = resultBitmap;
        Rect rect = getImageDisplayRect();
        if (bitmap != null && rect != null) {
            canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || resultBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // A second finger turns the gesture into a zoom; the stroke begun by the
                    // first finger is dropped.
                    dropCurrentStroke();
                    zoomState = ZoomState.START_ZOOM;
                    startDistance = distance(event);
                    startZoom = zoom;
                    startMidX = (event.getX(0) + event.getX(1)) / 2;
                    startMidY = (event.getY(0) + event.getY(1)) / 2;
                    startOffsetX = offsetX;
                    startOffsetY = offsetY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomState != ZoomState.NONE) {
                    if (event.getPointerCount() >= 2) {
                        zoomState = ZoomState.ZOOM_AND_MOVE;
                        zoomAndMove(event);
                    }
                } else {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        extendStroke(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    extendStroke(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zoomState == ZoomState.NONE) {
                    extendStroke(event.getX(), event.getY());
                }
                currentStroke = null;
                zoomState = ZoomState.NONE;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void startStroke(float x, float y) {
        zoomState = ZoomState.NONE;
        float[] point = toBitmap(x, y);
        synchronized (strokes) {
            currentStroke = new Path();
            currentStroke.moveTo(point[0], point[1]);
            // A dot (a tap) is a stroke too: the segment to the same point paints a round cap.
            currentStroke.lineTo(point[0], point[1]);
            strokes.add(currentStroke);
            strokeWidths.put(currentStroke, brushWidth());
            paintSegment(point[0], point[1], point[0], point[1]);
        }
        lastX = point[0];
        lastY = point[1];
    }

    private void extendStroke(float x, float y) {
        if (currentStroke == null) {
            return;
        }
        float[] point = toBitmap(x, y);
        synchronized (strokes) {
            currentStroke.lineTo(point[0], point[1]);
            paintSegment(lastX, lastY, point[0], point[1]);
        }
        lastX = point[0];
        lastY = point[1];
    }

    private void dropCurrentStroke() {
        synchronized (strokes) {
            if (currentStroke != null) {
                strokes.remove(currentStroke);
                strokeWidths.remove(currentStroke);
                currentStroke = null;
                redrawStrokes();
            }
        }
    }

    /**
     * Paints one stroke segment (bitmap coordinates) from the mosaic layer onto the result.
     */
    private void paintSegment(float fromX, float fromY, float toX, float toY) {
        Canvas canvas = new Canvas(resultBitmap);
        Path segment = new Path();
        segment.moveTo(fromX, fromY);
        segment.lineTo(toX, toY);
        canvas.drawPath(segment, createMosaicPaint());
    }

    /**
     * Rebuilds the result from the picture and the kept strokes (after a clear or a dropped stroke).
     */
    private void redrawStrokes() {
        if (srcBitmap == null) {
            return;
        }
        resultBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (strokes.isEmpty()) {
            return;
        }
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = createMosaicPaint();
        for (Path stroke : strokes) {
            Float width = strokeWidths.get(stroke);
            if (width != null) {
                paint.setStrokeWidth(width);
            }
            canvas.drawPath(stroke, paint);
        }
    }

    /**
     * A round brush of the current width that paints the mosaic layer.
     */
    private Paint createMosaicPaint() {
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(mosaicLayer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(brushWidth());
        return paint;
    }

    /**
     * The brush width in picture pixels, so the stroke looks the same at every zoom.
     */
    private float brushWidth() {
        Rect rect = getImageDisplayRect();
        if (rect == null || rect.width() == 0) {
            return pathWidth;
        }
        return pathWidth * (float) resultBitmap.getWidth() / rect.width();
    }

    private float[] toBitmap(float x, float y) {
        Rect rect = getImageDisplayRect();
        Bitmap bitmap = resultBitmap;
        float scale = (float) bitmap.getWidth() / rect.width();
        return new float[]{(x - rect.left) * scale, (y - rect.top) * scale};
    }

    private void zoomAndMove(MotionEvent event) {
        float distance = distance(event);
        if (startDistance > 0) {
            zoom = Math.max(1f, Math.min(MAX_ZOOM, startZoom * distance / startDistance));
        }
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        offsetX = startOffsetX + midX - startMidX;
        offsetY = startOffsetY + midY - startMidY;
        // The zoomed picture may not be moved further than its extra size.
        Rect rect = getImageDisplayRect();
        if (rect != null) {
            float maxX = Math.max(0, (rect.width() - (getWidth() - getPaddingLeft() - getPaddingRight())) / 2f);
            float maxY = Math.max(0, (rect.height() - (getHeight() - getPaddingTop() - getPaddingBottom())) / 2f);
            offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
            offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
        }
        notifyRectChanged();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
