/*
 * Collects layout params, a background drawable and optional content, then builds a
 * FloatingFrameLayout from them. Each setter returns the builder so calls can be chained, and the
 * layout params default to wrap-content at the top-left corner.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Floating Button Builder
 */

public class FloatingFrameBuilder {
    private Context context;
    private FrameLayout.LayoutParams params;
    private Drawable background;
    private View content;
    private FrameLayout.LayoutParams contentParams;

    public FloatingFrameBuilder(Context context) {
        this.context = context;

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }

    public FloatingFrameBuilder setLayoutParams(FrameLayout.LayoutParams params) {
        this.params = params;

        return this;
    }

    public FloatingFrameBuilder setBackground(Drawable drawable) {
        this.background = drawable;

        return this;
    }

    public FloatingFrameBuilder setContent(View view, FrameLayout.LayoutParams layoutParams) {
        this.content = view;
        this.contentParams = layoutParams;

        return this;
    }

    public FloatingFrameLayout build() {
        // A new Drawable is made from the background's constant state, so each built frame gets
        // its own instance; setBackground must be called first, because background is dereferenced
        // here.
        return new FloatingFrameLayout(context, params, background.getConstantState().newDrawable(), content, contentParams);
    }
}
