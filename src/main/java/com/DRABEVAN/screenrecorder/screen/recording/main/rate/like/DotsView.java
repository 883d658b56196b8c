/*
 * Draws a burst of two rings of seven coloured dots around the view's centre, driven entirely by a
 * progress value. setCurrentProgress recomputes ring radii, dot sizes, paint colours and alpha
 * from that value and requests a redraw. onDraw then paints the outer ring and an inner ring
 * rotated 10 degrees back. Distances and dot radius come from onSizeChanged, so progress set
 * before the first layout uses zeros until the next setCurrentProgress. setSize can force the
 * measured size.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate.like;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class DotsView extends View {
	/**
	 * Property handle typed Float and named dotsProgress; its get and set behaviour lives in
	 * DotsProgressProperty.
	 */
	public static final Property DOTS_PROGRESS = new DotsProgressProperty(Float.class, "dotsProgress");

    private static final float START_ALPHA = 0.6F;
    private static final float END_ALPHA = 1.0F;
    private static final float START_DOT_RADIUS = 5.0F;
    private static final float DISTANCE_LIMIT_PROPORTION = 0.8F;

    private static final float LAST_X_WAVE_VALUE = 1.0F;

    private int colorOne = 0xFFFFC107;
    private int colorTwo = 0xFFFF9800;
    private int colorThree = 0xFFFF5722;
    private int colorFour = 0xFFF44336;

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    private final int COLOR_COUNT = 4;
    private final int NUM_OF_DOTS = 7;
    /**
     * Integer division gives 360 / 7 = 51, so the seven dots sit at 0, 51, …, 306 degrees, leaving
     * a 54-degree gap between the last and first.
     */
    private final int ANGLE = 360 / NUM_OF_DOTS;
    private float maxDistance;
    private float baseDistance; //基础距离
    /**
     * Four fill paints shared by both rings; dot i uses paint i % 4 in the outer ring and (i + 1)
     * % 4 in the inner ring.
     */
    private final Paint[] paints = new Paint[COLOR_COUNT]; //颜色
    private int centerX;
    private int centerY;

    private float progress = 0.0F;
    private float outerDotsPosition = 0.0F;
    private float dotsRadius;
    private float smallDots = 0.0F;
    private float innerDotsPosition = 0.0F;

    private float outerDotSize = 0.0F; //扩散圈标记大小

    private ArgbEvaluator argbEvaluator;

    public DotsView(Context context) {
        super(context);
        this.argbEvaluator = new ArgbEvaluator();
        this.initPaints();
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.argbEvaluator = new ArgbEvaluator();
        this.initPaints();
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.argbEvaluator = new ArgbEvaluator();
        this.initPaints();
    }

    private void initPaints() {
        for(int i = 0; i < this.paints.length; ++i) {
            this.paints[i] = new Paint();
            this.paints[i].setStyle(Paint.Style.FILL);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        this.centerY = h / 2;
        dotsRadius = START_DOT_RADIUS;
        // w is an int, so w / 3 truncates before the subtraction: a width of 100 gives 33 - 10 =
        // 23 pixels and a baseDistance of 18.4.
        this.maxDistance = w / 3 - this.dotsRadius * 2.0F;
        this.baseDistance = this.maxDistance * DISTANCE_LIMIT_PROPORTION; //基础距离
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.drawOuterDots(canvas);
        this.drawInnerDots(canvas);
    }

    private void drawOuterDots(Canvas canvas) {
        for(int i = 0; i < NUM_OF_DOTS; ++i) {
            // Coordinates are cast to int before drawing; at progress 0 the dot size is 0, so the
            // ring is invisible.
            canvas.drawCircle((int) (this.centerX + outerDotsPosition * Math.cos(ANGLE * i * Math.PI / 180.0D)), (int) (this.centerY + outerDotsPosition * Math.sin(ANGLE * i * Math.PI / 180.0D)), this.outerDotSize, this.paints[i % this.paints.length]);
        }
    }

    // 内圈的点相对外圈偏转10度
    private void drawInnerDots(Canvas canvas) {
        for(int i = 0; i < NUM_OF_DOTS; ++i) {
            canvas.drawCircle((int) (this.centerX + this.innerDotsPosition * Math.cos((i * ANGLE - 10) * Math.PI / 180.0D))
            		, (int) (this.centerY + this.innerDotsPosition * Math.sin((i * ANGLE - 10) * Math.PI / 180.0D))
            			, this.smallDots, paints[(i + 1) % this.paints.length]);
        }
    }

    /**
     * updateAlpha must run after updateColors, because Paint.setColor replaces the alpha byte
     * along with the colour. postInvalidate lets this method be called off the UI thread.
     */
    public void setCurrentProgress(float progress) {
        this.progress = progress;
        this.updateInnerRing();
        this.updateOuterRing();
        this.updateColors();
        this.updateAlpha();
        postInvalidate();
    }

    public float getCurrentProgress() {
        return this.progress;
    }

    private void updateInnerRing() {
        // Below progress 0.3 the radius comes from mapRange over 0..0.3 onto 0..baseDistance; from
        // 0.3 on it stays at baseDistance.
        if(progress < 0.3F) {
            this.innerDotsPosition = (float) RangeMapper.mapRange(this.progress, 0.0D, 0.30000001192092896D, 0.0D, (double) this.baseDistance);
        } else {
            this.innerDotsPosition = this.baseDistance;
        }

        // Inner dot size is 0 at exactly 0 and full dotsRadius below 0.2. mapRange then takes it
        // from dotsRadius to 0.3 × dotsRadius by 0.5, and to 0 by 1.0; with radius 5 that is 5,
        // then 1.5, then 0.
        if(this.progress == 0.0F) {
            this.smallDots = 0.0F;
        } else if(this.progress < 0.2D) {
            this.smallDots = this.dotsRadius;
        } else if(this.progress < 0.5D) {
            this.smallDots = (float) RangeMapper.mapRange(this.progress, 0.20000000298023224D, 0.5D, (double) this.dotsRadius, this.dotsRadius * 0.3D);
        } else {
            this.smallDots = (float) RangeMapper.mapRange(this.progress, 0.5D, 1.0D, (double) (this.dotsRadius * 0.3F), 0.0D);
        }
    }

    private void updateOuterRing() {
        float startAlpha = 0.0F;
        // Outer ring: mapRange runs over 0..0.3 onto 0..0.8 × maxDistance, then over 0.3..1 onto
        // the rest up to maxDistance; with maxDistance 23 the break falls at 18.4.
        if(this.progress < 0.3F) {
            this.outerDotsPosition = (float) RangeMapper.mapRange(this.progress, (double) startAlpha, 0.30000001192092896D, 0.0D, (double) (this.maxDistance * DISTANCE_LIMIT_PROPORTION));
        } else {
            this.outerDotsPosition = (float) RangeMapper.mapRange(this.progress, 0.30000001192092896D, (double) LAST_X_WAVE_VALUE, (double) (this.maxDistance * DISTANCE_LIMIT_PROPORTION), (double) this.maxDistance);
        }
        // Outer dots keep full dotsRadius until 0.7, and mapRange takes them to 0 by progress 1.
        if(this.progress == 0.0F) {
            this.outerDotSize = 0.0F;
        } else if(this.progress < 0.7D) {
            this.outerDotSize = this.dotsRadius;
        } else {
            this.outerDotSize = (float) RangeMapper.mapRange(this.progress, 0.699999988079071D, 1.0D, (double) this.dotsRadius, 0.0D);
        }
    }

    private void updateColors() {
        ArgbEvaluator argbEvaluator;
        float fraction;
        // Each paint moves one step around the cycle colorOne, colorTwo, colorThree, colorFour per
        // half of the progress. Paint 0, for example, blends from colorOne toward colorTwo before
        // 0.5 and from colorTwo toward colorThree after.
        if(this.progress < 0.5F) {
            argbEvaluator = this.argbEvaluator;
            fraction = (float) RangeMapper.mapRange(this.progress, 0.0D, 0.5D, 0.0D, 1.0D);
            this.paints[0].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorOne), Integer.valueOf(this.colorTwo))).intValue());
            this.paints[1].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorTwo), Integer.valueOf(this.colorThree))).intValue());
            this.paints[2].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorThree), Integer.valueOf(this.colorFour))).intValue());
            this.paints[3].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorFour), Integer.valueOf(this.colorOne))).intValue());
        } else {
            argbEvaluator = this.argbEvaluator;
            fraction = (float) RangeMapper.mapRange(this.progress, 0.5F, (double) LAST_X_WAVE_VALUE, 0.0D, 1.0D);
            this.paints[0].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorTwo), Integer.valueOf(this.colorThree))).intValue());
            this.paints[1].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorThree), Integer.valueOf(this.colorFour))).intValue());
            this.paints[2].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorFour), Integer.valueOf(this.colorOne))).intValue());
            this.paints[3].setColor(((Integer) argbEvaluator.evaluate(fraction, Integer.valueOf(this.colorOne), Integer.valueOf(this.colorTwo))).intValue());
        }

    }

    /**
     * colorThree and colorFour repeat the two given colours, so the cycle alternates them. The
     * paints only take the new colours on the next setCurrentProgress, since this method sets no
     * paint.
     */
    public void setColors(int colorOne, int colorTwo) {
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorOne;
        this.colorFour = colorTwo;
        this.invalidate();
    }

    private void updateAlpha() {
        // clamp holds progress within 0.6..1.0 before mapping to alpha 255..0, so the dots stay
        // opaque up to 0.6 and fade out after.
        double mappedAlpha = RangeMapper.clamp(this.progress, (double) START_ALPHA, 1.0D);
        int alpha = (int) RangeMapper.mapRange((float) mappedAlpha, (double) START_ALPHA, END_ALPHA, 255.0D, 0.0D);
        this.paints[0].setAlpha(alpha);
        this.paints[1].setAlpha(alpha);
        this.paints[2].setAlpha(alpha);
        this.paints[3].setAlpha(alpha);
    }

    public void setSize(int width, int height) {
        this.measuredWidth = width;
        this.measuredHeight = height;
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both values must be non-zero; otherwise the measurement from super.onMeasure stands.
        if(this.measuredWidth != 0 && this.measuredHeight != 0) {
            this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
        }
    }
}
