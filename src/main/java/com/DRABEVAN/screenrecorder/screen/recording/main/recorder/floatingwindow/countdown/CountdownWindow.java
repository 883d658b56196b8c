/*
 * Floating overlay view that shows a large centered number counting down, then removes itself and
 * notifies a CountdownListener. show adds the view to the WindowManager once, stores the count and
 * posts a CountdownTicker after 800 ms. Each tick decrements countdown and starts the 200 ms
 * fade-out. Its CountdownAnimationListener then calls showNumber, which sets the new digit and
 * plays the 500 ms scale-in. The package-private showing and countdown fields are the state shared
 * with the ticker. dismiss both detaches the view and fires the listener.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.FontTextView;

public class CountdownWindow extends FrameLayout {

    private TextView countText;

    private Animation scaleInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Package-private so CountdownTicker can read and change them. showing keeps the view from
     * being added or removed twice, and countdown is the number on screen.
     */
    boolean showing = false;
    int countdown = 0;

    /**
     * One shared instance, so removeCallbacks in show and dismiss can cancel whichever tick is
     * pending.
     */
    private Runnable tickRunnable = new CountdownTicker(this);

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private CountdownListener listener;

    public CountdownWindow(Context context) {
        super(context);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();

        initView();
        initAnimations();
    }

    final void fadeOut() {
        countText.startAnimation(fadeOutAnimation);
    }

    /**
     * Runs at start and after each fade-out ends, so it displays the value the ticker has already
     * decremented.
     */
    final void showNumber() {
        countText.setText(String.valueOf(countdown));
        countText.startAnimation(scaleInAnimation);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 不需要处理触摸事件
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN // 窗口位于屏幕上;
                ;

        Resources res = getResources();
        // Width and height read the same dimension, which gives a square window centered on
        // screen.
        wmParams.width = res.getDimensionPixelSize(R.dimen.durec_countdown_size);
        wmParams.height = res.getDimensionPixelSize(R.dimen.durec_countdown_size);
        wmParams.gravity = Gravity.CENTER;
        wmParams.windowAnimations = R.style.durec_common_dialog_anim;
        return wmParams;
    }

    private void initView() {
        countText = new FontTextView(getContext());

        Resources res = getResources();
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.durec_countdown_text_size));
        // setup the shadow
        int shadowRadius = res.getDimensionPixelSize(R.dimen.durec_countdown_shadow_radius);
        // Blur radius and x offset both equal shadowRadius, and the y offset is twice it, so the
        // shadow falls mostly downward.
        countText.setShadowLayer(shadowRadius, shadowRadius, shadowRadius * 2, res.getColor(R.color.durec_shadow_color));

        countText.setTextColor(getResources().getColor(R.color.durec_colorPrimary));
        countText.setGravity(Gravity.CENTER);
        countText.setAlpha(0.8f);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(countText, params);
    }

    private void initAnimations() {
        // Scales from zero to full size around the view's center, so each number grows out of the
        // middle.
        scaleInAnimation = new ScaleAnimation(
                0, 1,
                0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleInAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(200);
        // Only the fade-out carries a listener. The end of the scale-in triggers nothing, so the
        // next number comes only from the ticker's fade.
        fadeOutAnimation.setAnimationListener(new CountdownAnimationListener(this));
    }

    /**
     * Calling this while already showing restarts the count with the new value and does not re-add
     * the view. With countdown 3, the ticks at 800, 1800 and 2800 ms show 2, then 1, then dismiss,
     * so the first number is on screen slightly shorter than the rest.
     */
    public synchronized void show(int countdown) {
        if (!showing) {
            showing = true;

            // Drops any animation left from an earlier run before the view reappears.
            countText.clearAnimation();

            countText.setVisibility(View.VISIBLE);
            windowManager.addView(this, layoutParams);
        }

        this.countdown = countdown;
        // Cancels a tick pending from an earlier show, so two tick chains never run at once.
        removeCallbacks(tickRunnable);
        showNumber();
        postDelayed(tickRunnable, 800);
    }

    /**
     * The listener is notified on every call, even if the window was not showing, so a repeated
     * dismiss notifies again.
     */
    public synchronized void dismiss() {
        if (showing) {
            showing = false;

            countText.clearAnimation();

            countText.setVisibility(View.GONE);
            windowManager.removeView(this);
        }

        removeCallbacks(tickRunnable);

        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }
}
