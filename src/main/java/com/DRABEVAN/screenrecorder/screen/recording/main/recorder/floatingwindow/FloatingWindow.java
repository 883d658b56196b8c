/*
 * Base class that shows a content view as an overlay window through WindowManager, keeping
 * position and size in one LayoutParams built in the constructor. Setters write into those params,
 * and setX, setY and setPosition clamp the origin inside the screen minus the margin. show adds
 * the view on first call and afterwards pushes param changes with updateViewLayout. refresh only
 * pushes, and hide removes the view. The showing flag decides between adding and updating, and
 * setContentView must be called before the first show.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

public abstract class FloatingWindow {
    public final Context context;
    public View contentView;

    /**
     * the view is currently added to the window manager
     */
    private boolean showing = false;

    protected WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;

    /**
     * Minimum gap in pixels kept between the window and each screen edge by the clamping setters;
     * 0 lets the window touch the edges.
     */
    private int margin = 0;

    public FloatingWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public int getX() {
        return layoutParams.x;
    }

    public int getY() {
        return layoutParams.y;
    }

    public void setX(int x) {
        // Clamps x to [margin, screenWidth - margin - width]. With screen 1080, margin 20 and
        // width 200, x 1000 becomes 860 and x -5 becomes 20. The width must already be a pixel
        // size for this to hold.
        layoutParams.x = Math.min(FloatingWindowUtils.getScreenWidth(context) - margin - getWidth(),
                Math.max(margin, x));
    }

    public void setY(int y) {
        // Same clamp vertically, against the display height that getMetrics reports.
        layoutParams.y = Math.min(FloatingWindowUtils.getScreenHeight(context) - margin - getHeight(),
                Math.max(margin, y));
    }

    public void setWidth(int width) {
        layoutParams.width = width;
    }

    public void setHeight(int height) {
        layoutParams.height = height;
    }

    public void setPosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        // The clamped values replace the raw ones assigned above before show() applies them.
        layoutParams.x = Math.min(FloatingWindowUtils.getScreenWidth(context) - margin - getWidth(),
                Math.max(margin, x));
        layoutParams.y = Math.min(FloatingWindowUtils.getScreenHeight(context) - margin - getHeight(),
                Math.max(margin, y));
        // Adds the window if it is not yet showing, otherwise moves it.
        show();
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * 直接通过更新windowManager参数的方式显示悬浮窗
     */
    public void show() {
        Logger.info("FloatingWindow", "the window isShowing: " +  showing);
        if (showing) {
            try {
                // Update failures are logged, not thrown, so callers that call show on every
                // animation frame keep running.
                windowManager.updateViewLayout(contentView, layoutParams);
            } catch (Exception e) {
                Logger.warn("FloatingWindow",
                                "window update position failed: " + e.getMessage());
            }
        } else {
            if (contentView == null) {
                throw new IllegalStateException(
                        "mContent can't be null, Please call setContentView(View v)");
            }
            try {
                windowManager.addView(contentView, layoutParams);
            } catch (Exception e) {
                Logger.info("FloatingWindow","window add failed: " + e.getMessage());
            }
            // Set even when addView threw, so later calls take the update path.
            showing = true;
        }
    }

    /**
     * Unlike show, never adds the view and does nothing while hidden.
     */
    public void refresh() {
        if (showing) {
            try {
                windowManager.updateViewLayout(contentView, layoutParams);
            } catch (Exception e) {
                Logger.error("FloatingWindow","refresh failed: " + e.getMessage());
            }
        }
    }

    /**
     * 直接通过更新windowManager参数的方式隐藏悬浮窗
     */
    public void hide() {
        Logger.info("FloatingWindow", "the window isShowing: " + showing);
        if (showing) {
            try {
                // removeViewImmediate detaches the view synchronously before returning.
                windowManager.removeViewImmediate(contentView);
            } catch (Exception e) {
                Logger.error("FloatingWindow","removeView error: " + e.getMessage());
            }
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        // Starts at 200 x 200 px, using the overlay type on Android O and later and the toast type
        // before. Not focusable, so key input stays with the app below. Not touch-modal, so
        // touches outside the window pass through.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(200,
                200, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_TOAST,
                // 设置windowFlag，使悬浮窗不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSPARENT);
        // Overrides the TRANSPARENT format passed to the constructor.
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置悬浮窗位于左上角
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.windowAnimations = 0;
        return layoutParams;
    }

    public int getWidth() {
        return layoutParams.width;
    }

    public int getHeight() {
        return layoutParams.height;
    }
}
