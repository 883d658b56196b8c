/*
 * Paints a CropHelper's box over the view and passes touch events to it, redrawing after each
 * change so the drawn box follows the drag. The helper owns the box geometry; this view only reads
 * cropRect when drawing and never changes it. Without a helper nothing is drawn and touches are
 * not consumed.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop box of its {@link CropHelper} over the picture: the outside is dimmed, the box
 * gets a frame and corner handles. While enabled, a drag moves the box or resizes it by an edge
 * or corner.
 */
public class CropImageView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleLength;
    private CropHelper cropHelper;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Semi-transparent black, laid over everything outside the box.
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // Widths and handle length are scaled by display density so they keep the same physical
        // size across screens.
        framePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(3 * density);
        handleLength = 16 * density;
    }

    public void setCropHelper(CropHelper cropHelper) {
        this.cropHelper = cropHelper;
        invalidate();
    }

    /**
     * True only when there is a crop box and it differs from the one it started as.
     */
    public boolean hasCropChanges() {
        return cropHelper != null && cropHelper.isChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropHelper == null) {
            return;
        }
        RectF box = cropHelper.cropRect;
        int width = getWidth();
        int height = getHeight();
        // Four bands cover the outside without overlap. Full-width strips go above and below the
        // box, and side strips span only from its top to its bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, box.top, dimPaint);
        canvas.drawRect(0, box.bottom, width, height, dimPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, dimPaint);
        canvas.drawRect(box.right, box.top, width, box.bottom, dimPaint);
        canvas.drawRect(box, framePaint);
        // Each group of four holds a corner's x and y, then the directions its two arms point,
        // always inward. For the top-right corner, -1 and 1 draw one arm left and one down.
        float[] corners = {box.left, box.top, 1, 1, box.right, box.top, -1, 1,
                box.left, box.bottom, 1, -1, box.right, box.bottom, -1, -1};
        for (int i = 0; i < corners.length; i += 4) {
            float x = corners[i];
            float y = corners[i + 1];
            canvas.drawLine(x, y, x + corners[i + 2] * handleLength, y, handlePaint);
            canvas.drawLine(x, y, x, y + corners[i + 3] * handleLength, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is not consumed when the view is disabled or has no helper, so the gesture is
        // left to other handlers.
        if (!isEnabled() || cropHelper == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When the helper finds the touch off the box it returns false, and the view then
                // gets no further events of that gesture.
                return cropHelper.onTouchDown(event.getX(), event.getY());
            case MotionEvent.ACTION_MOVE:
                cropHelper.onTouchMove(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The release point is applied as a final move before the drag ends.
                cropHelper.onTouchMove(event.getX(), event.getY());
                cropHelper.onTouchUp();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without applying the last position.
                cropHelper.onTouchUp();
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed and ignored.
                return true;
        }
    }
}
