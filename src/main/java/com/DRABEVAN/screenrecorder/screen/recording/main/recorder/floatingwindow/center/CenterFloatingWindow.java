/*
 * Floating control window that shows either a full layout with an icon or the recording time, or a
 * small rotated pulsing view. The constructor installs a draggable container, binds its child
 * views and gives the window a square size. snapToEdge animates the window to the nearest screen
 * edge, and showLittleView uses the same side lookup to rotate the small view. setBlinking drives
 * a BlinkTask that shares savedText and timeView with this class.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.center;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowBase;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

/**
 * Container ScreenRecord Float Button
 *
 * 中心全屏模式的控制弹窗
 */

public class CenterFloatingWindow extends FloatingWindowBase {
    private ImageView iconView;
    TextView timeView;
    private View fullLayout;
    private LittleFloatingView littleView;

    /**
     * Non-null only while blinking; it holds the real time text that BlinkTask alternates with an
     * empty string.
     */
    CharSequence savedText = null;
    private Runnable blinkTask = new BlinkTask(this);

    public CenterFloatingWindow(Context context) {
        super(context);

        // The bind steps find their children through contentView, so the container has to be set
        // first.
        setContentView(createContainer());
        bindFullViews();
        bindTimeView();
        bindLittleView();

        // Layout
        Resources res = this.context.getResources();
        int size = res.getDimensionPixelSize(R.dimen.durec_float_center_size);

        // Width and height use the same dimension, so the window is square.
        setWidth(size);
        setHeight(size);
    }

    private void bindFullViews() {
        fullLayout = contentView.findViewById(R.id.durec_float_center_layout_full);
        iconView = (ImageView) contentView.findViewById(R.id.durec_float_center_iconview);
    }

    private void bindTimeView() {
        timeView = (TextView) contentView.findViewById(R.id.durec_float_record_time);
        // Starts the time text at the formatted value of zero.
        reportMoveEvent();
    }

    private void bindLittleView() {
        littleView = (LittleFloatingView) contentView.findViewById(R.id.durec_float_center_layout_half);
        littleView.setVisibility(View.INVISIBLE);
    }

    public void reportMoveEvent() {
        timeView.setText(ScreenUtils.formatTime(0L));
    }

    public void showTimeText() {
        iconView.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.VISIBLE);
    }

    public void showIconView() {
        iconView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
    }


    public void setBlinking(boolean blink) {
        if (blink) {
            // The text is captured only once, so a repeat call during a blink, when the text may
            // be blank, does not save the empty string.
            if (savedText == null) {
                savedText = timeView.getText();
            }

            // Removing before posting keeps a single BlinkTask chain; two chains would flip the
            // text twice on each tick.
            contentView.removeCallbacks(blinkTask);
            contentView.post(blinkTask);
        } else {
            savedText = null;
            contentView.removeCallbacks(blinkTask);
        }
    }

    public void updateTime(long time) {
        // Skipped while the icon is shown; the time is divided by 1000 before formatting, so 65000
        // becomes 65.
        if (timeView.getVisibility() == View.VISIBLE) {
            timeView.setText(ScreenUtils.formatTime(time / 1000));
        }
    }


    public void snapToEdge() {
        if (getLayoutParams() != null) {
            int snapX;
            int snapY;
            int width = getWidth();
            int screenWidth = FloatingWindowUtils.getScreenWidth(context);
            int squareWidth = screenWidth - width;

            // Sides are 0 top, 1 left, 2 right and 3 bottom; top and bottom move only Y, left and
            // right only X. For example, a screen width of 1080 and a window width of 120 give
            // snapX 960 on the right.
            int side = getSnapSide();
            switch (side) {
                case 0: // top
                case 3: // bottom
                    snapY = (side == 0) ? 0 : FloatingWindowUtils.getScreenHeight(context) - getHeight();
                    animateToY(snapY, null);
                    break;
                default: // left or right
                    snapX = (side == 1) ? 0 : squareWidth;
                    animateToX(snapX, null);
            }
        }
    }

    /**
     * The listener goes on contentView's first child rather than on contentView itself.
     */
    public void setClickListener(View.OnClickListener listener) {
        ((FrameLayout)contentView).getChildAt(0).setOnClickListener(listener);
    }

    public int getSnapSide(){
        int x = getCenterX();
        int y = getCenterY();
        int edge = FloatingWindowUtils.getNearestEdge(context, x, y);
        return edge;
    }

    private View createContainer() {
        // The inflated layout is wrapped in a CenterWindowView, a DragTouchLayout that also
        // reports the content's center point.
        CenterWindowView dragger = new CenterWindowView(this, context);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.durec_float_window_center_view, null);
        contentView.setBackgroundColor(0x1000);
        contentView.setClickable(true);
        dragger.addView(contentView);

        return dragger;
    }


    public void showLittleView() {
        contentView.setVisibility(View.VISIBLE);
        fullLayout.setVisibility(View.INVISIBLE);
        littleView.setVisibility(View.VISIBLE);

        littleView.setRotation(getRotationForSide());
    }

    /**
     * Left, or any side other than top, right or bottom, keeps 0 degrees; top is 90, right 180 and
     * bottom 270.
     */
    private float getRotationForSide() {
        float angle = 0.0F;
        switch (getSnapSide()) {
            case 0: // top
                angle = 90.0F;
                break;
            case 2: // right
                angle = 180.0F;
                break;
            case 3: // bottom
                angle = 270.0F;
                break;
            default :break;
        }

        return angle;
    }

    public void showFullView() {
        contentView.setVisibility(View.VISIBLE);
        fullLayout.setVisibility(View.VISIBLE);
        littleView.setVisibility(View.INVISIBLE);
    }

    public boolean isLittleViewShown() {
        return littleView.getVisibility() == View.VISIBLE;
    }

    public boolean isClickEnabled() {
        return contentView.isClickable();
    }

    public void setClickEnabled(boolean clickable) {
        contentView.setClickable(clickable);
    }

    public boolean isWindowShown() {
        // isShown is true only if the content and all of its ancestors are visible and attached to
        // a window.
        return contentView.isShown();
    }

    public void setWindowVisibility(int isVisibility) {
        contentView.setVisibility(isVisibility);
    }


    public void postWithDelay(final Runnable action, final int delay) {
        contentView.postDelayed(action, delay);
    }

    public ViewPropertyAnimator getPropertyAnimator() {
        return contentView.animate();
    }

    public void setWindowAlpha(float alpha) {
        contentView.setAlpha(alpha);
    }

    public float getWindowAlpha() {
        return contentView.getAlpha();
    }
}
