/*
 * Custom view for picking a range of values from 0 to maxValue. Two range cursors can be moved,
 * or, when the selected cursor is NEEDLE, a single needle held between them. Each cursor keeps
 * both a pixel x and a value. Setters and touch handling convert between the two over the track
 * and then clamp both. Listeners hear left, right and needle changes, and an OnFinishedListener
 * hears touch up and cancel. onDraw paints up to ten thumbnails, dims the parts outside the range,
 * then draws the range lines and the cursors.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;

import java.util.ArrayList;
import java.util.List;

public class RangeSeekBar extends View {
    private OnFinishedListener interaction;
    private Drawable cursorNormal;
    private Drawable cursorPressed;
    private Drawable needleDrawable;
    private Paint bitmapPaint;
    /**
     * Extra hit margin around a cursor: 4 dp plus 6 px, computed once from system display metrics.
     * At density 2.0 it is 14 px.
     */
    private static final int touchSlop = dpToPx(4) + 6;
    /**
     * setMax keeps this at least 1; the clamps below hold the range to at least 1000 of these
     * units.
     */
    private long maxValue = 60000L;
    /**
     * Refreshed from getWidth() in each onDraw. Before the first draw it is 0, so the track math
     * uses a width of 0.
     */
    private int viewWidth;
    private List thumbnails = new ArrayList();
    /**
     * When true, the next onDraw puts the cursors at 0 and maxValue. It is set at construction and
     * whenever setMax changes the value.
     */
    private boolean needsReset = false;
    private RectF thumbRect = new RectF();
    /**
     * Inner (right) edge of the left cursor; its bitmap is drawn from leftCursorX minus one cursor
     * width up to this x.
     */
    private int leftCursorX;
    private int leftCursorValue;
    private Paint overlayPaint;
    private RectF leftCursorRect = new RectF();
    /**
     * Inner (left) edge of the right cursor; its bitmap is drawn from this x to one cursor width
     * beyond it.
     */
    private int rightCursorX;
    private int rightCursorValue;
    private RectF rightCursorRect = new RectF();
    /**
     * Centre of the needle, kept between leftCursorX and rightCursorX by clampNeedleX.
     */
    private int needleCursorX;
    private int needleCursorValue;
    private RectF needleRect = new RectF();
    /**
     * NEEDLE shows and hit-tests only the needle. Any other status shows both range cursors and
     * draws the selected one pressed.
     */
    private CursorStatus selectedCursor = CursorStatus.LEFT;
    private Paint trackLinePaint;
    /**
     * Hit result from the last ACTION_DOWN (0 none, 1 left, 2 right, 3 needle). MOVE events keep
     * dragging that cursor even after the finger leaves its bitmap.
     */
    private int touchedCursor = 0;
    /**
     * Notified in the order they were added; see notifyLeftChanged for which callback each cursor
     * uses.
     */
    private List listeners = new ArrayList();

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initDrawables(context);
    }

    private void initDrawables(Context context) {
        Resources res = context.getApplicationContext().getResources();
        this.cursorNormal = res.getDrawable(R.drawable.durec_cut_rangebar_cursor_normal);
        this.cursorPressed = res.getDrawable(R.drawable.durec_cut_rangebar_cursor_press);
        this.needleDrawable = res.getDrawable(R.drawable.durec_cut_rangebar_cursor_needle);
        this.needsReset = true;
    }

    /**
     * Values under 1 become 1, which keeps every division by maxValue away from zero. A changed
     * value only schedules a cursor reset for the next draw; nothing is invalidated here.
     */
    public void setMax(int value) {
        if (value < 1) {
            value = 1;
        }

        if (value != this.maxValue) {
            this.needsReset = true;
        }

        this.maxValue = (long) value;
    }

    public long getMax() {
        return this.maxValue;
    }

    /**
     * Adds value as an offset to whichever cursor is selected, through the clamping setters. For
     * example, left at 5000 with value -500 calls setLeftCursorValue(4500). A status that matches
     * none of the three returns without redrawing.
     */
    public void setCurrentSelectedCursorValue(int value) {
        if (CursorStatus.LEFT.equals(this.selectedCursor)) {
            this.setLeftCursorValue(this.getLeftCursorValue() + value);
        } else if (CursorStatus.RIGHT.equals(this.selectedCursor)) {
            this.setRightCursorValue(this.getRightCursorValue() + value);
        } else {
            if (!CursorStatus.NEEDLE.equals(this.selectedCursor)) {
                return;
            }

            this.setNeedleCursorValue(this.getNeedleCursorValue() + value);
        }

        this.postInvalidate();
    }

    /**
     * Same dispatch as setCurrentSelectedCursorValue, but value is the absolute new value instead
     * of an offset.
     */
    public void setSelectedCursorValue(int value) {
        if (CursorStatus.LEFT.equals(this.selectedCursor)) {
            this.setLeftCursorValue(value);
        } else if (CursorStatus.RIGHT.equals(this.selectedCursor)) {
            this.setRightCursorValue(value);
        } else {
            if (!CursorStatus.NEEDLE.equals(this.selectedCursor)) {
                return;
            }

            this.setNeedleCursorValue(value);
        }

        this.postInvalidate();
    }

    /**
     * Returns -1 when the selected status matches none of the three cursors.
     */
    public int getSelectedCursorValue() {
        return CursorStatus.LEFT.equals(this.selectedCursor) ?
                this.getLeftCursorValue() :
                (CursorStatus.RIGHT.equals(this.selectedCursor) ?
                        this.getRightCursorValue() :
                        (CursorStatus.NEEDLE.equals(this.selectedCursor) ?
                                this.getNeedleCursorValue() :
                                -1));
    }

    public void setCursorStatus(CursorStatus status) {
        this.selectedCursor = status;
        this.postInvalidate();
    }

    public CursorStatus getCursorStatus() {
        return this.selectedCursor;
    }

    /**
     * Right is set first, so the left clamps compare against the new right cursor instead of its
     * previous position.
     */
    private void setCursorValues(int leftValue, int rightValue) {
        this.setRightCursorValue(rightValue);
        this.setLeftCursorValue(leftValue);
    }

    /**
     * Converts the value to x and clamps x; only if x moved is the value recomputed from x, so a
     * clamped value is rounded through pixels. clampLeftValue then enforces the value bounds
     * directly. Example: maxValue 60000, track 600 px, cursor 20 px, value 30000 gives x = 20 +
     * 30000*600/60000 = 320.
     */
    public void setLeftCursorValue(int value) {
        this.leftCursorValue = value;
        this.leftCursorX = this.valueToLeftX((long) this.leftCursorValue);
        if (this.clampLeftX()) {
            this.leftCursorValue = this.leftXToValue(this.leftCursorX);
        }

        this.clampLeftValue();
        this.notifyLeftChanged(false);
    }

    /**
     * Holds left x at least one minimum gap left of rightCursorX and no further left than the
     * track start at cursorWidth. The start check runs last and wins if both apply.
     */
    private boolean clampLeftX() {
        boolean changed = false;
        // Pixel width of 1000 value units: 10*track*100/max. For example, a 600 px track with max
        // 60000 gives 10 px.
        int minCursorDistance = (int) (10L * this.getTrackWidth() * 100L / this.maxValue);
        if (this.leftCursorX > this.rightCursorX - minCursorDistance) {
            this.leftCursorX = this.rightCursorX - minCursorDistance;
            changed = true;
        }

        if (this.leftCursorX < this.getCursorWidth()) {
            this.leftCursorX = this.getCursorWidth();
            changed = true;
        }

        return changed;
    }

    /**
     * Keeps left at least 1000 below right and not below 0. The 0 check runs last, so when
     * rightCursorValue is under 1000 the gap rule gives way; for example, right 400 first gives
     * -600, then 0.
     */
    private void clampLeftValue() {
        if (this.leftCursorValue > this.rightCursorValue - 1000L) {
            this.leftCursorValue = (int) (this.rightCursorValue - 1000L);
        }

        if (this.leftCursorValue < 0) {
            this.leftCursorValue = 0;
        }

    }

    /**
     * Left changes go out through onStartTracking, right changes through onValueChanged and needle
     * changes through onStopTracking. byUser is true only for calls from onTouchEvent.
     */
    private void notifyLeftChanged(boolean byUser) {
        for (RangeSeekBarListener listener : (List<RangeSeekBarListener>) this.listeners) {
            listener.onStartTracking(this, this.leftCursorValue, byUser);
        }

    }

    public int getLeftCursorValue() {
        return this.leftCursorValue;
    }

    public int getLeftCursorX() {
        return this.leftCursorX;
    }

    /**
     * Mirror of setLeftCursorValue for the right cursor, clamped against the current left cursor
     * and the track end.
     */
    public void setRightCursorValue(int value) {
        this.rightCursorValue = value;
        this.rightCursorX = this.valueToLeftX((long) this.rightCursorValue);
        if (this.clampRightX()) {
            this.rightCursorValue = this.leftXToValue(this.rightCursorX);
        }

        this.clampRightValue();
        this.notifyRightChanged(false);
    }

    /**
     * Holds right x at least one minimum gap right of leftCursorX and at most totalWidth minus one
     * cursor width, which is the track end. The end check runs last and wins.
     */
    private boolean clampRightX() {
        boolean changed = false;
        int minCursorDistance = (int) (10L * this.getTrackWidth() * 100L / this.maxValue);
        if (this.rightCursorX < this.leftCursorX + minCursorDistance) {
            this.rightCursorX = this.leftCursorX + minCursorDistance;
            changed = true;
        }

        if (this.rightCursorX > this.getTotalWidth() - this.getCursorWidth()) {
            this.rightCursorX = this.getTotalWidth() - this.getCursorWidth();
            changed = true;
        }

        return changed;
    }

    /**
     * Keeps right at least 1000 above left and at most maxValue. The max check runs last, so with
     * maxValue under 1000 the range ends up shorter than 1000.
     */
    private void clampRightValue() {
        if (this.rightCursorValue < this.leftCursorValue + 1000L) {
            this.rightCursorValue = (int) ((long) this.leftCursorValue + 1000L);
        }

        if ((long) this.rightCursorValue > this.maxValue) {
            this.rightCursorValue = (int) this.maxValue;
        }

    }

    private void notifyRightChanged(boolean byUser) {
        for (RangeSeekBarListener listener : (List<RangeSeekBarListener>) this.listeners) {
            listener.onValueChanged(this, this.rightCursorValue, byUser);
        }

    }

    public int getRightCursorValue() {
        return this.rightCursorValue;
    }

    public int getRightCursorX() {
        return this.rightCursorX;
    }

    /**
     * Uses long math so value*trackWidth cannot overflow int. For example, value 60000 with max
     * 60000 maps to cursorWidth + trackWidth, the track end.
     */
    private int valueToLeftX(long value) {
        return this.maxValue <= 0L ? 0 : this.getCursorWidth() + (int) (value * (long) this.getTrackWidth() / this.maxValue);
    }

    /**
     * Inverse of valueToLeftX, truncating toward zero; it serves both range cursors. A zero track
     * width returns 0 instead of dividing by zero. Example: x 320, cursor 20, track 600, max 60000
     * gives 60000*300/600 = 30000.
     */
    private int leftXToValue(int leftX) {
        int w = this.getTrackWidth();
        return w == 0 ? 0 : (int) (this.maxValue * (long) (leftX - this.getCursorWidth()) / (long) w);
    }

    /**
     * Unlike the range setters, this notifies no listeners and does not redraw; callers such as
     * setSelectedCursorValue post the redraw.
     */
    public void setNeedleCursorValue(int value) {
        this.needleCursorValue = value;
        if (this.needleCursorValue < this.leftCursorValue) {
            this.needleCursorValue = this.leftCursorValue;
        }

        if (this.needleCursorValue > this.rightCursorValue) {
            this.needleCursorValue = this.rightCursorValue;
        }

        // The value is clamped to [left, right] first. x is then clamped to the cursors' pixel
        // edges, and only if that moves x is the value recomputed from it.
        this.needleCursorX = this.valueToNeedleX((long) this.needleCursorValue);
        if (this.clampNeedleX()) {
            this.needleCursorValue = this.needleXToValue(this.needleCursorX);
        }

    }

    private boolean clampNeedleX() {
        boolean changed = false;
        if (this.needleCursorX < this.leftCursorX) {
            this.needleCursorX = this.leftCursorX;
            changed = true;
        } else if (this.needleCursorX > this.rightCursorX) {
            this.needleCursorX = this.rightCursorX;
            changed = true;
        }

        return changed;
    }

    /**
     * Offsets by the cursor width, so the needle runs along the same track as the cursors.
     */
    private int valueToNeedleX(long value) {
        return this.maxValue <= 0L ? 0 : this.getCursorWidth() + (int) (value * (long) this.getTrackWidth() / this.maxValue);
    }

    /**
     * Same mapping as leftXToValue, so needle and cursor values share one scale.
     */
    private int needleXToValue(int xValue) {
        int w = this.getTrackWidth();
        return w == 0 ? 0 : (int) (this.maxValue * (long) (xValue - this.getCursorWidth()) / (long) w);
    }

    /**
     * With no needle drawable this is 0, and only touchSlop is left for hitting the needle.
     */
    private int getNeedleCursorWidth() {
        return this.needleDrawable == null ? 0 : this.needleDrawable.getIntrinsicWidth();
    }

    public int getNeedleCursorValue() {
        return this.needleCursorValue;
    }

    public int getNeedleCursorX() {
        return this.needleCursorX;
    }

    private void notifyNeedleChanged(boolean byUser) {
        for (RangeSeekBarListener listener : (List<RangeSeekBarListener>) this.listeners) {
            listener.onStopTracking(this, this.needleCursorValue, byUser);
        }

    }

    /**
     * Always equals viewWidth, because the track is viewWidth minus two cursor widths.
     */
    private int getTotalWidth() {
        return this.getCursorWidth() * 2 + this.getTrackWidth();
    }

    /**
     * Pixel span that maps to values 0 through maxValue, between the two cursor-width margins at
     * the view edges.
     */
    private int getTrackWidth() {
        return this.viewWidth - this.getCursorWidth() * 2;
    }

    /**
     * Both range cursors use the normal drawable's intrinsic width; without a drawable it is 0.
     */
    private int getCursorWidth() {
        return this.cursorNormal == null ? 0 : this.cursorNormal.getIntrinsicWidth();
    }

    /**
     * Always returns true, so the view keeps receiving the whole gesture after ACTION_DOWN.
     * Positions are clamped and values derived on both DOWN and MOVE.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test runs only on DOWN, and its result in touchedCursor drives the
                // following MOVE events.
                this.touchedCursor = this.getTouchedCursor((int) x);
                if (1 == this.touchedCursor) {
                    this.selectedCursor = CursorStatus.LEFT;
                    // Adding half a cursor width puts the finger at the middle of the left bitmap,
                    // which ends at leftCursorX. The touched cursor also becomes selected, so it
                    // is drawn pressed.
                    this.leftCursorX = (int) x + this.getCursorWidth() / 2;
                    this.clampLeftX();
                    this.leftCursorValue = this.leftXToValue(this.leftCursorX);
                    this.clampLeftValue();
                    this.notifyLeftChanged(true);
                } else if (2 == this.touchedCursor) {
                    this.selectedCursor = CursorStatus.RIGHT;
                    // Subtracting half a width centres the right bitmap, which starts at
                    // rightCursorX, on the finger.
                    this.rightCursorX = (int) x - this.getCursorWidth() / 2;
                    this.clampRightX();
                    this.rightCursorValue = this.leftXToValue(this.rightCursorX);
                    this.clampRightValue();
                    this.notifyRightChanged(true);
                } else if (3 == this.touchedCursor) {
                    // The needle's x is its centre, so the finger position is used unchanged.
                    this.needleCursorX = (int) x;
                    this.clampNeedleX();
                    this.needleCursorValue = this.needleXToValue(this.needleCursorX);
                    this.notifyNeedleChanged(true);
                }
                break;
            // Up and cancel both report onFinished; touchedCursor is left as is until the next
            // DOWN overwrites it.
            case MotionEvent.ACTION_UP:
                if (interaction != null) {
                    interaction.onFinished();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Repeats the DOWN handling without hit testing or changing selectedCursor.
                if (this.touchedCursor == 1) {
                    this.leftCursorX = (int) x + this.getCursorWidth() / 2;
                    this.clampLeftX();
                    this.leftCursorValue = this.leftXToValue(this.leftCursorX);
                    this.clampLeftValue();
                    this.notifyLeftChanged(true);
                } else if (this.touchedCursor == 2) {
                    this.rightCursorX = (int) x - this.getCursorWidth() / 2;
                    this.clampRightX();
                    this.rightCursorValue = this.leftXToValue(this.rightCursorX);
                    this.clampRightValue();
                    this.notifyRightChanged(true);
                } else if (3 == this.touchedCursor) {
                    this.needleCursorX = (int) x;
                    this.clampNeedleX();
                    this.needleCursorValue = this.needleXToValue(this.needleCursorX);
                    this.notifyNeedleChanged(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (interaction != null) {
                    interaction.onFinished();
                }
        }

        // Redraws after every event, including ones that hit no cursor.
        this.invalidate();
        return true;
    }

    // Returns 1 for the left cursor, 2 for the right cursor, 3 for the needle and 0 for none.
    private int getTouchedCursor(int x) {
        int cursorWidth;
        // In needle mode only the needle is tested: first within its drawable width, then within
        // touchSlop on each side of its centre.
        if (CursorStatus.NEEDLE.equals(this.selectedCursor)) {
            cursorWidth = this.getNeedleCursorWidth();
            if (isBetween(x, this.needleCursorX - cursorWidth / 2, cursorWidth / 2 + this.needleCursorX)) {
                return 3;
            }

            if (isBetween(x, this.needleCursorX - touchSlop, this.needleCursorX + touchSlop)) {
                return 3;
            }

            return 0;
        } else {
            cursorWidth = this.getCursorWidth();
            // Exact bitmap hits on both cursors are checked before the slop-widened zones, so the
            // right cursor's own bitmap wins where the widened left zone reaches it. Example: left
            // edge at 100, width 20, slop 14 gives a bitmap zone of (80, 100) and a widened zone
            // of (66, 114).
            if (isBetween(x, this.leftCursorX - cursorWidth, this.leftCursorX)) {
                return 1;
            } else if (isBetween(x, this.rightCursorX, this.rightCursorX + cursorWidth)) {
                return 2;
            } else if (isBetween(x, this.leftCursorX - cursorWidth - touchSlop, this.leftCursorX + touchSlop)) {
                return 1;
            } else {
                return isBetween(x, this.rightCursorX - touchSlop, this.rightCursorX + cursorWidth + touchSlop) ? 2 : 0;
            }
        }
    }

    /**
     * Uses system display metrics, so it needs no Context and can run in the static touchSlop
     * initializer; the result is truncated to int.
     */
    private static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Strict on both ends, so a value equal to min or max counts as outside.
     */
    public static boolean isBetween(int value, int min, int max) {
        return value > min && value < max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Track width is rounded down to a multiple of 10 so the ten thumbnails share it evenly.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (MeasureSpec.getSize(widthMeasureSpec) - this.getCursorWidth() * 2)
                        / 10 * 10 + this.getCursorWidth() * 2,
                mode);
        // Example: 645 px available with 20 px cursors becomes (605/10*10)+40 = 640 px, keeping
        // the incoming mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is read here, so any conversion before the first draw uses the earlier viewWidth.
        this.viewWidth = this.getWidth();
        if (this.needsReset) {
            this.needsReset = false;
            // Resets to the full range only now that the width is known, so the cursor x positions
            // match the real track.
            this.setCursorValues(0, (int) this.maxValue);
        }

        // Thumbnails go first, then the dimming overlay over the unselected parts, then lines and
        // cursors on top.
        this.drawThumbnails(canvas);
        this.drawOverlay(canvas);
        this.drawTrackLines(canvas);
        this.drawCursors(canvas);
    }

    /**
     * Null bitmaps are ignored. Bitmaps past the tenth are stored but never drawn.
     */
    public void addThumbnail(Bitmap thumbnail) {
        if (thumbnail != null) {
            this.thumbnails.add(thumbnail);
            this.postInvalidate();
        }
    }

    public void clearThumbnails() {
        this.thumbnails.clear();
        this.postInvalidate();
    }

    private int getContentTop() {
        return this.getPaddingTop();
    }

    private int getContentBottom() {
        return this.getHeight() - this.getPaddingBottom();
    }

    /**
     * Draws at most ten thumbnails left to right from the track start, each trackWidth/10 wide and
     * inset 2 dp top and bottom. For example, a 600 px track gives 60 px each.
     */
    private void drawThumbnails(Canvas canvas) {
        int thumbCount = this.thumbnails.size();
        if (thumbCount != 0) {
            int thumbWidth = this.getTrackWidth() / 10;
            int currentX = this.getCursorWidth();

            for (int index = 0; index < Math.min(thumbCount, 10); ++index) {
                Bitmap thumbnail = (Bitmap) this.thumbnails.get(index);
                this.thumbRect.left = (float) currentX;
                this.thumbRect.right = (float) (currentX + thumbWidth);
                this.thumbRect.top = (float) (this.getContentTop() + dpToPx(2));
                this.thumbRect.bottom = (float) (this.getContentBottom() - dpToPx(2));
                canvas.drawBitmap(thumbnail, null, this.thumbRect, this.bitmapPaint);
                currentX += thumbWidth;
            }
        }
    }

    /**
     * Dims the track from its start to leftCursorX and from rightCursorX to its end, inset 2 dp
     * vertically like the thumbnails. The Paint is built on first use.
     */
    private void drawOverlay(Canvas canvas) {
        if (this.overlayPaint == null) {
            this.overlayPaint = new Paint();
            this.overlayPaint.setColor(-1610612736);
        }

        canvas.drawRect((float) this.getCursorWidth(), (float) (this.getContentTop() + dpToPx(2)), (float) this.leftCursorX, (float) (this.getContentBottom() - dpToPx(2)), this.overlayPaint);
        canvas.drawRect((float) this.rightCursorX, (float) (this.getContentTop() + dpToPx(2)), (float) (this.getTrackWidth() + this.getCursorWidth()), (float) (this.getContentBottom() - dpToPx(2)), this.overlayPaint);
    }

    private void drawTrackLines(Canvas canvas) {
        if (!CursorStatus.NEEDLE.equals(this.selectedCursor)) {
            if (this.trackLinePaint == null) {
                this.trackLinePaint = new Paint();
                this.trackLinePaint.setColor(this.getResources().getColor(R.color.durec_colorPrimary));
                this.trackLinePaint.setStrokeWidth((float) (dpToPx(2) - 1));
                this.trackLinePaint.setStyle(Paint.Style.STROKE);
                this.trackLinePaint.setStrokeCap(Paint.Cap.SQUARE);
                this.trackLinePaint.setAntiAlias(true);
            }

            canvas.drawLine((float) (this.leftCursorX - 1), (float) (this.getContentTop() + dpToPx(1)), (float) (this.rightCursorX + 1), (float) (this.getContentTop() + dpToPx(1)), this.trackLinePaint);
            canvas.drawLine((float) (this.leftCursorX - 1), (float) (this.getContentBottom() - dpToPx(1)), (float) (this.rightCursorX + 1), (float) (this.getContentBottom() - dpToPx(1)), this.trackLinePaint);
        }
    }

    private void drawCursors(Canvas canvas) {
        if (CursorStatus.NEEDLE.equals(this.selectedCursor)) {
            this.drawNeedle(canvas);
        } else {
            this.drawSeekCursors(canvas);
        }

    }

    /**
     * The selected cursor uses the pressed drawable and the other the normal one. Range cursors
     * span the full content height, unlike the thumbnails and the needle.
     */
    private void drawSeekCursors(Canvas canvas) {
        Drawable leftCursor = CursorStatus.LEFT.equals(this.selectedCursor) ? this.cursorPressed : this.cursorNormal;
        Drawable rightCursor = CursorStatus.RIGHT.equals(this.selectedCursor) ? this.cursorPressed : this.cursorNormal;
        Bitmap leftBmp = toBitmap(leftCursor);
        Bitmap rightBmp = toBitmap(rightCursor);
        if (this.bitmapPaint == null) {
            this.bitmapPaint = new Paint();
        }

        if (leftBmp != null) {
            this.leftCursorRect.left = (float) (this.leftCursorX - this.getCursorWidth());
            this.leftCursorRect.right = (float) this.leftCursorX;
            this.leftCursorRect.top = (float) this.getContentTop();
            this.leftCursorRect.bottom = (float) this.getContentBottom();
            canvas.drawBitmap(leftBmp, null, this.leftCursorRect, this.bitmapPaint);
        }

        if (rightBmp != null) {
            this.rightCursorRect.left = (float) this.rightCursorX;
            this.rightCursorRect.right = (float) (this.rightCursorX + this.getCursorWidth());
            this.rightCursorRect.top = (float) this.getContentTop();
            this.rightCursorRect.bottom = (float) this.getContentBottom();
            canvas.drawBitmap(rightBmp, null, this.rightCursorRect, this.bitmapPaint);
        }

    }

    /**
     * Centred on needleCursorX with the needle's intrinsic width, inset 2 dp top and bottom.
     */
    private void drawNeedle(Canvas canvas) {
        Bitmap needle = toBitmap(this.needleDrawable);
        if (this.bitmapPaint == null) {
            this.bitmapPaint = new Paint();
        }

        if (needle != null) {
            int needleWidth = this.getNeedleCursorWidth();
            this.needleRect.left = (float) (this.needleCursorX - needleWidth / 2);
            this.needleRect.right = (float) (this.needleCursorX + needleWidth / 2);
            this.needleRect.top = (float) (this.getContentTop() + dpToPx(2));
            this.needleRect.bottom = (float) (this.getContentBottom() - dpToPx(2));
            canvas.drawBitmap(needle, null, this.needleRect, this.bitmapPaint);
        }

    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    public void addListener(RangeSeekBarListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Only a BitmapDrawable yields a bitmap. Any other drawable gives null, and the draw methods
     * then skip that cursor.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Holds a single listener, replaced on each call, that hears touch up and cancel.
     */
    public void setInteraction(OnFinishedListener list) {
        interaction = list;
    }
}
