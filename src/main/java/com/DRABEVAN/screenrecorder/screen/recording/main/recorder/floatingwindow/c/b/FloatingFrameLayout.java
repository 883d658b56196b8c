/*
 * A clickable FrameLayout that gets its layout params, background and an optional content view
 * when it is constructed. Content added without params is centered at wrap-content size with 10 px
 * margins on each side.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Decorator Floating Button wrapper
 */

public class FloatingFrameLayout extends FrameLayout {
    public FloatingFrameLayout(Context context, LayoutParams params, Drawable background, View contentView,
                               LayoutParams contentParams) {
        super(context);
        setLayoutParams(params);
        setBackgroundResource(background);
        if (contentView != null) {
            addContent(contentView, contentParams);
        }
        setClickable(true);
    }

    public void addContent(View view, LayoutParams contentParams) {
        if (contentParams == null) {
            contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            contentParams.setMargins(10, 10, 10, 10);
        }
        // The child is made non-clickable so its taps are not consumed by the content and reach
        // this clickable frame.
        view.setClickable(false);
        addView(view, contentParams);
    }

    public void setContentView(View view) {
        addContent(view, null);
    }

    private void setBackgroundResource(Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean); older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }
}
