/*
 * Draws a circular progress overlay: a thin white ring, a thicker white arc whose sweep is the
 * progress percent of a full turn, and centred text built from the progress. Each onDraw
 * recomputes the size, refreshes the text and shapes, then invalidates itself and moves the arc's
 * start back one degree, so the arc keeps spinning. setProgress only stores the value, and the
 * constant redraw picks it up on the next frame.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;

public class CuttingProgressView extends FrameLayout {
    private int progress = 0;
    private RectF arcBounds;
    private TextView progressText;
    private int startAngle = -90;
    private Paint arcPaint;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int radius = 0;
    private Paint ringPaint;

    public CuttingProgressView(Context context) {
        this(context, null);
    }

    public CuttingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CuttingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupText(context);
        invalidate();
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    private void setupText(Context context) {
        this.progressText = new TextView(context);
        this.progressText.setTextSize(47.0f);
        // -1 is opaque white; -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the label
        // sits in the middle of the ring.
        this.progressText.setTextColor(-1);
        LayoutParams textParams = new LayoutParams(-2, -2);
        textParams.gravity = 17;
        addView(this.progressText, textParams);
    }

    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        updateDimensions();
    }

    private void updateDimensions() {
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // The radius is half of 90% of the smaller side: a 400×300 view gives 300×9/10 = 270,
        // which is halved to 135.
        this.radius = (Math.min(this.viewWidth, this.viewHeight) * 9) / 10;
        this.radius /= 2;
    }

    // Redraws continuously, turning the arc's start angle by one degree per frame.
    protected void onDraw(Canvas canvas) {
        updateDimensions();
        updateProgressText();
        drawRing(canvas);
        drawProgressArc(canvas);
        invalidate();
        this.startAngle--;
    }

    private void updateProgressText() {
        this.progressText.setText(getResources().getString(R.string.durec_common_progress, new Object[]{Integer.valueOf(this.progress)}));
    }

    private void drawRing(Canvas canvas) {
        initRingPaint();
        canvas.drawCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) this.radius, this.ringPaint);
    }

    private void initRingPaint() {
        if (this.ringPaint == null) {
            this.ringPaint = new Paint();
            this.ringPaint.setAntiAlias(true);
            this.ringPaint.setColor(-1);
            this.ringPaint.setStyle(Paint.Style.STROKE);
            // Stroke widths come from the width at the first draw, and the paints are kept, so a
            // later resize changes the radius but not the stroke; a width of 400 gives 400/90 = 4
            // for the ring and 400/35 = 11 for the arc.
            this.ringPaint.setStrokeWidth((float) (this.viewWidth / 90));
        }
    }

    private void drawProgressArc(Canvas canvas) {
        initArcPaint();
        if (this.arcBounds == null) {
            this.arcBounds = new RectF();
        }
        this.arcBounds.left = (float) ((this.viewWidth / 2) - this.radius);
        this.arcBounds.right = (float) ((this.viewWidth / 2) + this.radius);
        this.arcBounds.top = (float) ((this.viewHeight / 2) - this.radius);
        this.arcBounds.bottom = (float) ((this.viewHeight / 2) + this.radius);
        // A negative sweep draws counter-clockwise: progress 50 gives −18000/100 = −180, a half
        // circle, and progress 100 gives a full −360.
        int sweepAngle = (-this.progress) * 360;
        // Progress 0 would give a zero sweep, so it becomes −1 and a one-degree arc still shows.
        sweepAngle = (sweepAngle / 100) == 0 ? -1 : sweepAngle / 100;
        canvas.drawArc(this.arcBounds, (float) this.startAngle, (float) sweepAngle, false, this.arcPaint);
    }

    private void initArcPaint() {
        if (this.arcPaint == null) {
            this.arcPaint = new Paint();
            this.arcPaint.setAntiAlias(true);
            this.arcPaint.setColor(-1);
            this.arcPaint.setStyle(Paint.Style.STROKE);
            this.arcPaint.setStrokeWidth((float) (this.viewWidth / 35));
        }
    }
}
