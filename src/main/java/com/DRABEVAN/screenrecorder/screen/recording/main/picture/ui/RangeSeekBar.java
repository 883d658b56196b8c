/*
 * Draws a crop range as a top line and a bottom line, each with a slider bitmap and a translucent
 * mask over the area outside, and lets the user drag either slider. A drag goes from onTouchEvent
 * to setTopLineY or setBottomLineY. These clamp the line against the other line, 0 and
 * scopeHeight, then notify the listener. Call setScopeHeight before setting lines; onSizeChanged
 * resets the bottom line to the view height.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;

public class RangeSeekBar extends View {
    /**
     * Cap for the bottom line; while it is 0, any nonnegative bottom value is clamped to 0.
     */
    private int scopeHeight = 0;
    /**
     * Slider held by the current gesture: 0 none, 1 top, 2 bottom; it also picks the pressed
     * bitmaps when drawing.
     */
    private int pressedSlider = 0;
    private int topLineY;
    private int bottomLineY;
    private int lineHeight = 0;
    private boolean topSliderEnabled;
    private boolean bottomSliderEnabled;
    private Bitmap topSliderNormal;
    private Bitmap topSliderPress;
    private Bitmap bottomSliderNormal;
    private Bitmap bottomSliderPress;
    private Bitmap lineBitmap;
    private int minBitmapHeight = 0;
    /**
     * Read only when maskPaint is created on the first draw, so later setMaskColor calls do not
     * reach the paint.
     */
    private int maskColor = 0xb3000000;
    private int maskMargin = 0;

    private Paint linePaint;
    private Paint slidePaint;
    private Paint maskPaint;
    private RectF lineRect;
    private RectF topMaskRect;
    private RectF bottomMaskRect;
    private OnRangeSeekBarChangeListener seekBarListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps(context);
    }

    /**
     * Decodes all five bitmaps once; hit testing and placement use topSliderNormal's size for both
     * sliders.
     */
    private void loadBitmaps(Context context) {
        Resources resources = context.getResources();
        topSliderNormal = BitmapFactory.decodeResource(resources, R.drawable.durec_stitch_top_slider_normal,
                null);
        topSliderPress = BitmapFactory.decodeResource(resources, R.drawable.durec_stitch_top_slider_press,
                null);
        bottomSliderNormal = BitmapFactory.decodeResource(resources, R.drawable.durec_stitch_bottom_slider_normal,
                null);
        bottomSliderPress = BitmapFactory.decodeResource(resources, R.drawable.durec_stitch_bottom_slider_press,
                null);
        lineBitmap = BitmapFactory.decodeResource(resources, R.drawable.durec_stitch_line,
                null);
    }

    /**
     * 设置顶部裁剪条的显示
     */
    public void setTopSliderEnable(boolean enable) {
        this.topSliderEnabled = enable;
        invalidate();
    }

    /**
     * 设置底部裁剪条的显示
     */
    public void setBottomSliderEnable(boolean enable) {
        this.bottomSliderEnabled = enable;
        invalidate();
    }

    public void setScopeHeight(int height) {
        this.scopeHeight = height;
    }

    /**
     * Keeps the top line at least the minimum gap plus one pixel above the bottom line, then not
     * below 0; that floor is checked last and wins. With a 30px gap and bottom at 500, y 480
     * becomes 469 and y -5 becomes 0.
     */
    public void setTopLineY(int y) {
        topLineY = y;
        if (topLineY >= bottomLineY - getMinBitmapHeight()) {
            topLineY = bottomLineY - getMinBitmapHeight() - 1;
        }
        if (topLineY < 0) {
            topLineY = 0;
        }
        if (seekBarListener != null) {
            seekBarListener.onTopLineChanged(this, topLineY, true);
        }
    }

    /**
     * Mirror of setTopLineY; the scopeHeight cap is checked last and wins. With top at 100 and a
     * 30px gap, y 120 becomes 131.
     */
    public void setBottomLineY(int y) {
        bottomLineY = y;
        if (bottomLineY < topLineY + getMinBitmapHeight()) {
            bottomLineY = topLineY + getMinBitmapHeight() + 1;
        }
        if (bottomLineY >= scopeHeight) {
            bottomLineY = scopeHeight;
        }
        if (seekBarListener != null) {
            seekBarListener.onBottomLineChanged(this, bottomLineY, true);
        }
    }

    /**
     * Clamps both lines to 0..scopeHeight, then moves only the top line to keep the gap and floors
     * it at 0 again; the bottom line never moves for the gap. Top is reported before bottom.
     */
    public void setLineRange(int top, int bottom) {
        topLineY = top;
        bottomLineY = bottom;
        if (topLineY < 0) {
            topLineY = 0;
        }
        if (bottomLineY >= scopeHeight) {
            bottomLineY = scopeHeight;
        }
        if (topLineY >= bottomLineY - getMinBitmapHeight()) {
            topLineY = bottomLineY - getMinBitmapHeight() - 1;
        }
        if (topLineY < 0) {
            topLineY = 0;
        }
        if (seekBarListener != null) {
            seekBarListener.onTopLineChanged(this, topLineY, true);
            seekBarListener.onBottomLineChanged(this, bottomLineY, true);
        }
    }

    /**
     * Always returns true, so the gesture keeps arriving even when no slider was hit. While a
     * slider is held, the parent may not intercept the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSlider = findTouchedSlider((int) x, (int) y);
                if (pressedSlider != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (seekBarListener != null) {
                        seekBarListener.onSliderTouched(pressedSlider == 1, true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The half-height offsets keep the bitmap's middle under the finger: with a 40px
                // slider, a finger at 300 puts the top line at 280, and its bitmap spans 279 to
                // 319.
                if (pressedSlider == 1) {
                    setTopLineY((int) (y - getSliderHeight() / 2));
                } else if (pressedSlider == 2) {
                    setBottomLineY((int) (y + getSliderHeight() / 2));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (seekBarListener != null && pressedSlider != 0) {
                    seekBarListener.onSliderTouched(pressedSlider == 1, false);
                }
                pressedSlider = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Returns 1 for top, 2 for bottom, 0 for none. The top zone runs from one slider height above
     * its line to two below; the bottom zone runs from two above to one below; all ends are
     * exclusive. Where the zones overlap, the upper half of the view prefers the bottom slider:
     * with a 40px slider, lines at 100 and 150 and a view taller than 240px, y 120 returns 2.
     */
    private int findTouchedSlider(int x, int y) {
        // 暂定按触摸位置是否小于view的一半，便知道是哪个slider
        if (y < getHeight() / 2) {
            if (isInRange(y, bottomLineY - getSliderHeight() * 2, bottomLineY + getSliderHeight())) {
                return 2;
            } else if (isInRange(y, topLineY - getSliderHeight(), topLineY + getSliderHeight() * 2)) {
                return 1;
            }
        } else {
            if (isInRange(y, topLineY - getSliderHeight(), topLineY + getSliderHeight() * 2)) {
                return 1;
            } else if (isInRange(y, bottomLineY - getSliderHeight() * 2, bottomLineY + getSliderHeight())) {
                return 2;
            }
        }
        return 0;
    }

    private int getSliderHeight() {
        return topSliderNormal.getHeight();
    }

    private int getSlideWidth() {
        return topSliderNormal.getWidth();
    }

    /**
     * drawLine subtracts the extra pixel again, so lines are drawn dpToPx(1) tall.
     */
    private int getLineHeight() {
        if (lineHeight == 0) {
            lineHeight = dpToPx(1) + 1;
        }
        return lineHeight;
    }

    private int getMinBitmapHeight() {
        if (minBitmapHeight == 0) {
            minBitmapHeight = dpToPx(30);
        }
        return minBitmapHeight;
    }

    public static boolean isInRange(int test, int start, int end) {
        return test > start && test < end;
    }

    /**
     * Resets only the bottom line to the full height, without notifying the listener.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bottomLineY = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (topSliderEnabled) {
            drawLine(canvas, true);
            drawSlider(canvas, true);
            drawMask(canvas, true);
        }
        if (bottomSliderEnabled) {
            drawLine(canvas, false);
            drawSlider(canvas, false);
            drawMask(canvas, false);
        }
        // Invalidating from onDraw keeps the view redrawing; the line setters never invalidate, so
        // their changes show up through this loop.
        invalidate();
    }

    private void drawLine(Canvas canvas, boolean isTop) {
        if (linePaint == null) {
            linePaint = new Paint();
        }
        if (lineRect == null) {
            lineRect = new RectF();
            lineRect.left = 0;
            lineRect.right = getWidth();
        }
        // The top line grows down from topLineY and the bottom line grows up to bottomLineY, so
        // both stay inside the range; lineRect's width is fixed at the first draw.
        if (isTop) {
            lineRect.top = topLineY;
            lineRect.bottom = topLineY + (getLineHeight() - 1);
        } else {
            lineRect.bottom = bottomLineY;
            lineRect.top = bottomLineY - (getLineHeight() - 1);
        }
        canvas.drawBitmap(lineBitmap, null, lineRect, linePaint);
    }

    private void drawSlider(Canvas canvas, boolean isTop) {
        if (slidePaint == null) {
            slidePaint = new Paint();
        }
        // Centred horizontally; the top bitmap starts one pixel above its line and the bottom
        // bitmap ends one pixel below its line.
        if (isTop) {
            if (pressedSlider == 1) {
                canvas.drawBitmap(topSliderPress, (getWidth() - getSlideWidth()) / 2, topLineY - 1, slidePaint);
            } else {
                canvas.drawBitmap(topSliderNormal, (getWidth() - getSlideWidth()) / 2, topLineY - 1, slidePaint);
            }
        } else {
            if (pressedSlider == 2) {
                canvas.drawBitmap(bottomSliderPress, (getWidth() - getSlideWidth()) / 2, bottomLineY - getSliderHeight() + 1, slidePaint);
            } else {
                canvas.drawBitmap(bottomSliderNormal, (getWidth() - getSlideWidth()) / 2, bottomLineY - getSliderHeight() + 1, slidePaint);
            }
        }
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }

    private int getMaskLeftOrRightMargin() {
        if (maskMargin == 0) {
            maskMargin = dpToPx(10);
        }
        return maskMargin;
    }

    private void drawMask(Canvas canvas, boolean isTop) {
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(maskColor);
        }
        // The side insets are fixed at the first draw; both rects are refreshed on each call, but
        // only the requested side is drawn.
        if (topMaskRect == null) {
            topMaskRect = new RectF();
            topMaskRect.left = getMaskLeftOrRightMargin();
            topMaskRect.right = getWidth() - getMaskLeftOrRightMargin();
        }
        topMaskRect.top = -1;
        topMaskRect.bottom = topLineY;
        if (bottomMaskRect == null) {
            bottomMaskRect = new RectF();
            bottomMaskRect.left = getMaskLeftOrRightMargin();
            bottomMaskRect.right = getWidth() - getMaskLeftOrRightMargin();
        }
        bottomMaskRect.top = bottomLineY;
        bottomMaskRect.bottom = getHeight();
        if (isTop) {
            canvas.drawRect(topMaskRect, maskPaint);
        } else {
            canvas.drawRect(bottomMaskRect, maskPaint);
        }
    }

    public void setOnSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    /**
     * Uses the system display metrics and truncates: 30dp at density 2.625 is 78.75, returned as
     * 78.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
