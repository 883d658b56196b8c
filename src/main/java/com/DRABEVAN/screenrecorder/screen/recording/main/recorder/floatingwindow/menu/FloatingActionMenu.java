/*
 * Fans a list of sub action views out along an arc around a center view, inside its own system
 * overlay window, and keeps a four-state open/close state machine. show first adds the window at 1
 * by 1. open then reads the center through CenterPointHelper, places each item on the arc, resizes
 * the window to the bounding box of the items and the center view, and stretches the TouchOverlay
 * over the screen. With animation, the FloatingAnimator reports progress through ListenerBridge
 * into the mark methods, which set the state, lay out the items and notify the client listener;
 * without it, open and close jump straight to the end state. release removes both windows.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.a.FloatingAnimator;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.a.ScatterAnimator;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.util.List;

public class FloatingActionMenu extends FrameLayout {

    private static final String TAG = "FloatingActionMenu";
    public static boolean DEBUG = false;
    /**
     * Also used by TouchOverlay, so it must be assigned before the overlay is created.
     */
    final WindowManager windowManager;
    private final TouchOverlay overlay;
    private final FloatingAnimator animator;
    /**
     * Changed only by the mark methods, which the animator reaches through ListenerBridge and
     * which open and close call directly.
     */
    private MenuState state = MenuState.CLOSED;
    /**
     * Raw list of SubActionItem; layoutArc rewrites each item's posX and posY on every open.
     */
    private List subActions;
    private FloatingMenuListener listener;
    private int radius;
    private int startAngle;
    private int endAngle;
    private CenterPointHelper centerHelper;
    /**
     * Captured by prepareOpen and reused by both layouts and both animator calls, so an animated
     * close works from the center seen at the last open.
     */
    private Point centerPoint;

    public FloatingActionMenu(Context context, CenterPointHelper centerHelper,
                              int startAngle, int endAngle, int radius, List subActions, FloatingAnimator animator, FloatingMenuListener listener) {
        super(context);
        this.centerHelper = centerHelper;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActions = subActions;
        this.listener = listener;
        // Each item needs a nonzero width and height, because these size its FrameLayout params
        // and the window bounds; otherwise construction fails.
        for (SubActionItem subActionItem : (List<SubActionItem>) subActions) {
            if (subActionItem.itemWidth == 0 || subActionItem.itemHeight == 0) {
                throw new RuntimeException("Sub action views cannot be added without definite width and height.");
            }
        }
        if (animator == null) {
            // The builder always passes null, so its menus use ScatterAnimator.
            animator = new ScatterAnimator();
        }
        this.animator = animator;
        // The animator drives the state machine by calling back into the mark methods through this
        // bridge.
        this.animator.setCallback(new ListenerBridge(this));
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        overlay = new TouchOverlay(this, context);
        if (DEBUG) {
            setBackgroundColor(Color.BLUE);
        }
    }

    private MenuState getState() {
        return state;
    }

    public void open(boolean animated) {
        if (isOpened()) {
            return;
        }
        prepareOpen();
        overlay.showOverlay();
        if (animated) {
            // If an animation is already running, the window and overlay are still updated, but
            // the animator is not started again.
            if (!isOpening() && !isClosing()) {
                // layoutExpanded stacks every item on the center point before animator.show runs.
                layoutExpanded();
                animator.show(centerPoint, subActions);
            }
        } else {
            // Without animation the items go straight to their arc positions, and markOpened
            // completes the transition.
            layoutCollapsed();
            markOpened();
        }
    }

    private void layoutExpanded() {
        removeAllViews();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        for (int i = 0; i < subActions.size(); i++) {
            FrameLayout.LayoutParams
                    subParams =
                    new FrameLayout.LayoutParams(((SubActionItem) subActions.get(i)).itemWidth, ((SubActionItem) subActions.get(i)).itemHeight, Gravity.TOP | Gravity.LEFT);
            // Margins are relative to the window origin; e.g. center (300, 500), a window at (100,
            // 300) and a 60 by 60 item give margins (170, 170).
            subParams.setMargins(centerPoint.x - layoutParams.x - ((SubActionItem) subActions.get(i)).itemWidth / 2, centerPoint.y - layoutParams.y - ((SubActionItem) subActions.get(i)).itemHeight / 2, 0, 0);
            replaceSubView(((SubActionItem) subActions.get(i)).itemView, subParams);
        }
    }

    private void layoutCollapsed() {
        removeAllViews();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        for (int i = 0; i < subActions.size(); i++) {
            FrameLayout.LayoutParams
                    subParams =
                    new FrameLayout.LayoutParams(((SubActionItem) subActions.get(i)).itemWidth, ((SubActionItem) subActions.get(i)).itemHeight, Gravity.TOP | Gravity.LEFT);
            // Puts the item's top-left corner at its arc position, relative to the window origin;
            // e.g. posX 250 with the window at x 100 gives a left margin of 150.
            subParams.setMargins(((SubActionItem) subActions.get(i)).posX - layoutParams.x, ((SubActionItem) subActions.get(i)).posY
                                                                                            - layoutParams.y, 0, 0);
            ((SubActionItem) subActions.get(i)).itemView.setLayoutParams(subParams);
            replaceSubView(((SubActionItem) subActions.get(i)).itemView, subParams);
        }
    }

    public void close(boolean animated) {
        if (isClosed()) {
            return;
        }
        if (animated) {
            // An animated close is dropped while an animation runs, and it returns before the
            // overlay is hidden.
            if (isOpening() || isClosing()) {
                return;
            }
            animator.hide(centerPoint, subActions);
        } else {
            shrinkWindow();
            markClosed();
        }
        // The overlay shrinks at once, even while the close animation is still running.
        overlay.hideOverlay();
    }

    public void updateCenterPosition() {
        // Moves this window's origin to the center point; it needs the params attached by show or
        // open, and it logs and returns when there are none.
        Point point = centerHelper.getCenterPoint();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        if (params == null) {
            Logger.debug(TAG, "You need call init() before this");
            return;
        }
        params.x = point.x;
        params.y = point.y;
        try {
            windowManager.updateViewLayout(this, params);
        } catch (Exception e) {
            Logger.warn(TAG, "update view position failed: " + e.getMessage());
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    public void show(int x, int y) {
        // The window is added invisible and 1 by 1 at (x, y); open resizes it later and markOpened
        // makes it visible.
        setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = getDefaultSystemWindowParams();
        params.height = 1;
        params.width = 1;
        params.x = x;
        params.y = y;
        // A failed addView is only logged; each show is meant to be paired with release.
        try {
            windowManager.addView(this, params);
        } catch (Exception e) {
            Logger.error(TAG, "init failed:" + e.getMessage());
            Logger.error(TAG, "every init need release");
        }
    }

    /**
     * Each removal has its own try, so a failure on one window still lets the other be removed.
     */
    public void release() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            Logger.error(TAG, "release the window failed:" + e.getMessage());
        }
        try {
            windowManager.removeView(overlay.view);
        } catch (Exception e) {
            Logger.error(TAG, "release the overlay failed:" + e.getMessage());
        }
    }

    private void prepareOpen() {
        // Order matters: layoutArc needs centerPoint, and computeWindowParams inside
        // attachToWindow reads the posX and posY that layoutArc writes.
        centerPoint = centerHelper.getCenterPoint();
        layoutArc();
        attachToWindow();
    }

    private int getHideViewGravity() {
        return 0;
    }

    /**
     * Removes the view from this layout first, so the addView with new params does not add the
     * same child twice; a failed removal is ignored.
     */
    private void replaceSubView(View view, ViewGroup.LayoutParams params) {
        try {
            removeView(view);
        } catch (Exception e) {
        }
        addView(view, params);
    }

    private void attachToWindow() {
        WindowManager.LayoutParams params = computeWindowParams();
        // With no parent the view is not yet in the window manager, so it is added; otherwise the
        // existing window only receives the new bounds.
        if (getParent() == null) {
            windowManager.addView(this, params);
        } else {
            windowManager.updateViewLayout(this, params);
            Logger.error(TAG, "悬浮菜单已经添加到 Window 上");
        }
    }

    /**
     * Keeps the window attached but at 1 by 1; missing or non-window params end in the catch and
     * are logged.
     */
    private void shrinkWindow() {
        try {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            params.height = 1;
            params.width = 1;
            windowManager.updateViewLayout(this, params);
        } catch (Exception e) {
            Logger.error(TAG, "update view layout failed：" + e.getMessage());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (subActions != null) {
            for (SubActionItem subActionItem : (List<SubActionItem>) subActions) {
                subActionItem.itemView.setEnabled(enabled);
            }
        }
    }

    // Bounding box of all sub actions and the center view
    private WindowManager.LayoutParams computeWindowParams() {
        WindowManager.LayoutParams params = getDefaultSystemWindowParams();
        // x and y start high and xr and yb start at 0, so the loop keeps the smallest left and top
        // and the largest right and bottom; e.g. items at (100, 200) and (250, 120), both 60 by
        // 60, plus a 100 by 100 center view at (80, 300), give x 80, y 120, right 310 and bottom
        // 400, which makes a 230 by 280 window.
        int x = 9999;
        int y = 9999;
        int xr = 0;
        int yb = 0;
        for (int i = 0; i < subActions.size(); i++) {
            int cx = ((SubActionItem) subActions.get(i)).posX;
            int cy = ((SubActionItem) subActions.get(i)).posY;
            if (cx < x) {
                x = cx;
            }
            if (cy < y) {
                y = cy;
            }
            if (cx + ((SubActionItem) subActions.get(i)).itemWidth > xr) {
                xr = cx + ((SubActionItem) subActions.get(i)).itemWidth;
            }
            if (cy + ((SubActionItem) subActions.get(i)).itemHeight > yb) {
                yb = cy + ((SubActionItem) subActions.get(i)).itemHeight;
            }
        }
        WindowManager.LayoutParams centerViewParams = centerHelper.getLayoutParams();
        int rootX = centerViewParams.x;
        int rootY = centerViewParams.y;
        if (rootX < x) {
            x = rootX;
        }
        if (rootY < y) {
            y = rootY;
        }
        xr = (rootX + centerViewParams.width) > xr ? (rootX + centerViewParams.width) : xr;
        yb = (rootY + centerViewParams.height) > yb ? (rootY + centerViewParams.height) : yb;
        params.width = xr - x;
        params.height = yb - y;
        params.x = x;
        params.y = y;
        return params;
    }

    // Spreads the sub actions evenly along the arc around the center point
    private void layoutArc() {
        final RectF mainViewRect =
                new RectF(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
        Path path = new Path();
        // Path.addArc takes degrees measured clockwise from the positive x axis and sweeps
        // endAngle - startAngle.
        path.addArc(mainViewRect, startAngle, endAngle - startAngle);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        // An open arc with more than one item divides by size - 1, so the first and last items sit
        // on its two ends; a full circle divides by size, so the last item does not land on the
        // first. With a single item the divisor is 1 and the item sits at startAngle.
        int divisor = (Math.abs(endAngle - startAngle) < 360 && subActions.size() > 1) ? subActions.size() - 1 : subActions.size();
        for (int i = 0; i < subActions.size(); i++) {
            float[] points = new float[]{0, 0};
            // E.g. radius 200 from 0 to 90 degrees with three items: the length is about 314 and
            // the divisor is 2, so the items sit 0, 157 and 314 along the arc, at 0, 45 and 90
            // degrees; subtracting half the item size turns posX and posY into a top-left corner.
            pathMeasure.getPosTan(i * pathMeasure.getLength() / divisor, points, null);
            ((SubActionItem) subActions.get(i)).posX = ((int) points[0]) - ((SubActionItem) subActions.get(i)).itemWidth / 2;
            ((SubActionItem) subActions.get(i)).posY = ((int) points[1]) - ((SubActionItem) subActions.get(i)).itemHeight / 2;
        }
    }

    static WindowManager.LayoutParams getDefaultSystemWindowParams() {
        // TYPE_APPLICATION_OVERLAY is required from Android O on, with TYPE_TOAST used before
        // that; the not focusable and not touch modal flags let touches outside the window reach
        // other windows.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // every layout computation here assumes.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        FloatingWindowUtils.disableMoveAnimation(params);
        return params;
    }

    public boolean isOpening() {
        return state == MenuState.OPENING;
    }

    public boolean isOpened() {
        return state == MenuState.OPENED;
    }

    public boolean isClosing() {
        return state == MenuState.CLOSING;
    }

    public boolean isClosed() {
        return state == MenuState.CLOSED;
    }

    public boolean isAnimating() {
        return isClosing() || isOpening();
    }

    final void markOpening() {
        state = MenuState.OPENING;
        if (listener != null) {
            listener.onOpening();
        }
    }

    final void markOpened() {
        // The overridden setVisibility also shows the overlay.
        setVisibility(View.VISIBLE);
        state = MenuState.OPENED;
        // Items are moved to their arc positions, wherever the animator left them.
        layoutCollapsed();
        if (listener != null) {
            listener.onOpened();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        overlay.setVisibility(visibility);
    }

    final void markClosing() {
        state = MenuState.CLOSING;
        if (listener != null) {
            listener.onClosing();
        }
    }

    final void markClosed() {
        state = MenuState.CLOSED;
        // The window shrinks to 1 by 1 before the client receives onClosed.
        shrinkWindow();
        if (listener != null) {
            listener.onClosed();
        }
    }
}
