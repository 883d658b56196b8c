/*
 * Custom toggle built from a track and a thumb inflated into a FrameLayout. A click on the whole
 * view or on the thumb flips the checked flag and slides the thumb along X. The slide distance is
 * known only after layout, so onLayout computes it and replays the checked position. Until then
 * animateThumb does nothing and setChecked only records the value. On a click the listener hears
 * the new value before the field is flipped.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.DRABEVAN.screenrecorder.screen.recording.R;

public class DurecSwitchButton extends FrameLayout implements View.OnClickListener {
    private BooleanCallback checkedListener;
    private boolean checked;
    private ObjectAnimator thumbAnimator;
    View thumbView;
    /**
     * Distance the thumb can move: view width minus thumb width, for example 120 − 50 = 70 px. It
     * stays 0 until the first layout.
     */
    private float thumbTravel;
    View trackView;

    public DurecSwitchButton(Context context) {
        this(context, null);
    }

    public DurecSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DurecSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.durec_switch_btn_layout, null);
        this.trackView = rootView.findViewById(R.id.durec_switch_track);
        this.thumbView = rootView.findViewById(R.id.durec_switch_thumb);
        // The thumb gets the same listener as the container, so a tap landing on either one
        // toggles exactly once.
        this.thumbView.setOnClickListener(this);
        setOnClickListener(this);
        addView(rootView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout, so a width change also updates the checked end position.
        this.thumbTravel = (float) (getWidth() - this.thumbView.getWidth());
        // Only the checked state needs replaying, because unchecked means translation 0, where the
        // thumb already starts.
        if (this.thumbTravel != 0.0f && this.checked) {
            animateThumb(this.checked);
        }
    }

    public void setOnCheckedChangeListener(BooleanCallback listener) {
        this.checkedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancels a slide still in progress so that two animators never drive translationX at the
        // same time.
        if (!(this.thumbAnimator == null || !this.thumbAnimator.isStarted() || this.thumbAnimator == null || !this.thumbAnimator.isStarted())) {
            this.thumbAnimator.cancel();
        }
        animateThumb(!this.checked);
        if (this.checkedListener != null) {
            // The listener receives the value being switched to; the field still holds the old one
            // at this point.
            this.checkedListener.onResult(!this.checked);
        }
        this.checked = !this.checked;
    }

    public void setChecked(boolean value) {
        // Before the first layout the animation is skipped, but the flag is still set, so onLayout
        // can show the thumb at the checked end later.
        animateThumb(value);
        this.checked = value;
    }

    // Slides the thumb to the checked or unchecked end; skipped until the travel distance is known
    private void animateThumb(boolean value) {
        if (this.thumbTravel != 0.0f) {
            float f = 0.0f;
            if (value) {
                f = this.thumbTravel;
            }
            // With a single value, ObjectAnimator starts from the current translation, so a
            // cancelled slide continues from wherever it stopped. For example, a half-way thumb at
            // 35 goes back to 0.
            this.thumbAnimator = ObjectAnimator.ofFloat(this.thumbView, View.TRANSLATION_X, new float[]{f});
            this.thumbAnimator.setDuration(250);
            this.thumbAnimator.addListener(new ToggleAnimationListener(this, value));
            this.thumbAnimator.start();
        }
    }
}
