/*
 * Exposes DotsView's current progress as a Float Property, so an ObjectAnimator can animate it
 * through a Property object rather than by name.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate.like;

import android.util.Property;

/**
 * The progress of a DotsView as an animatable property.
 */
public class DotsProgressProperty extends Property<DotsView, Float> {

    public DotsProgressProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(DotsView view) {
        return view.getCurrentProgress();
    }

    @Override
    public void set(DotsView view, Float value) {
        view.setCurrentProgress(value);
    }
}
