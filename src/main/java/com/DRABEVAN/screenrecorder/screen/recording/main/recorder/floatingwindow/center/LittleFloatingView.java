/*
 * Wraps an inflated layout that holds white and red dots, and pulses the red dot's alpha while the
 * view is visible. Overriding setVisibility ties the pulse to visibility: VISIBLE starts it, and
 * any other value cancels it.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.center;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * Floating little redrec view
 */

public class LittleFloatingView extends FrameLayout {
    private View rootView;
    private View whiteDot;
    View redDot;

    private ValueAnimator pulseAnimator;

    public LittleFloatingView(Context context) {
        super(context);
        initViews();
    }

    public LittleFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added explicitly, so rootView refers to the
        // inflated layout rather than to this frame.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.durec_float_little_view, this, false);
        redDot = rootView.findViewById(R.id.durec_float_little_view_dot_red);
        whiteDot = rootView.findViewById(R.id.durec_float_little_view_dot_white);
        addView(rootView);
    }

    public void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    public void startPulse() {
        // Cancelling the previous animator first keeps only one pulse running, even if startPulse
        // is called several times.
        stopPulse();
        // 创建一个ValueAnimator对象，用来做动画变化
        pulseAnimator = ValueAnimator.ofFloat(1, 0.2f);
        pulseAnimator.setDuration(800);
        pulseAnimator.addUpdateListener(new AlphaUpdateListener(this));
        // With infinite reverse repeats, alpha goes from 1 to 0.2 and back, one full cycle every
        // 1600 ms.
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startPulse();
        } else {
            stopPulse();
        }
    }
}
