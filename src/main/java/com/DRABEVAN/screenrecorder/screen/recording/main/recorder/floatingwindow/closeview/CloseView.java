/*
 * Shows a close target that slides up from the bottom of the screen and tells a dragged floating
 * window how far it overlaps that target. createLayoutParams parks it at 1 by 1 at the bottom
 * center. animateToEdge moves it with a ValueAnimator that uses PointEvaluator for the position
 * and PositionUpdateListener to resize and place it, and EnableOnEndListener enables it when the
 * motion ends. fadeOut drops alpha to 0, then HideAfterFadeRunnable shrinks it. checkIntersection
 * depends on the alpha and enabled flag that these steps set.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindow;

public class CloseView extends FloatingWindow {

    public CloseView(Context context) {
        super(context);
        setContentView(createCloseView());
    }

    private View createCloseView() {
        return LayoutInflater.from(context).inflate(R.layout.durec_float_window_close_view, null);
    }

    /**
     * check intersection
     *
     * @param windowViewParams layout params of the dragged window
     * @return INTERSECT_ENOUGH the window overlaps the inner area of the close view
     * INTERSECT the window overlaps only the outer border of the close view
     * NO_INTERSECT no intersection, or the close view is hidden or disabled
     */
    public IntersectResult checkIntersection(WindowManager.LayoutParams windowViewParams) {
        // A fully faded view (after fadeOut) or a disabled one (while animateToEdge is still
        // moving it) counts as absent, so a drag cannot hit a target that is hidden or still in
        // motion.
        if (contentView.getAlpha() == 0 || !contentView.isEnabled()) {
            return IntersectResult.NO_INTERSECT;
        }
        int closeViewWidth = contentView.getWidth();
        int closeViewHeight = contentView.getHeight();
        // Inset applied on every side to get the inner rectangle; e.g. a 150 px view at (465,
        // 1461) with a 30 px inset gives an inner box from (495, 1491) to (585, 1581).
        int scaleDiff = context.getResources().getDimensionPixelSize(R.dimen.durec_float_window_close_space);
        // Built from the params' x, y, width and height, so these must be real pixel sizes rather
        // than WRAP_CONTENT or MATCH_PARENT.
        Rect windowViewRect = new Rect(windowViewParams.x, windowViewParams.y, windowViewParams.x + windowViewParams.width, windowViewParams.y + windowViewParams.height);
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        Rect closeViewRect = new Rect(location[0], location[1], location[0] + closeViewWidth, location[1] + closeViewHeight);
        Rect closeSmallViewRect =
                new Rect(location[0] + scaleDiff, location[1] + scaleDiff, location[0] + closeViewWidth - scaleDiff, location[1] + closeViewHeight - scaleDiff);
        // Rect.intersect shrinks closeViewRect to the overlap when it returns true; the inner box
        // lies inside the outer one, so it only needs testing after the outer test passes.
        if (closeViewRect.intersect(windowViewRect)) {
            if (closeSmallViewRect.intersect(windowViewRect)) {
                return IntersectResult.INTERSECT_ENOUGH;
            }
            return IntersectResult.INTERSECT;
        } else {
            return IntersectResult.NO_INTERSECT;
        }
    }

    public void createLayoutParams() {
        applyVisibility(1);
        int x = FloatingWindowUtils.getScreenWidth(context) / 2;
        int y = FloatingWindowUtils.getScreenHeight(context);
        setPosition(x, y);
    }

    public void animateToEdge() {
        int screenWidth = FloatingWindowUtils.getScreenWidth(context);
        int screenHeight = FloatingWindowUtils.getScreenHeight(context);
        int closeWindowWidth = context.getResources().getDimensionPixelSize(R.dimen.durec_float_window_close_view_size);
        // Centers the view horizontally; e.g. screen width 1080 and size 150 give startX 540 - 75
        // = 465, which is kept as endX so the motion is purely vertical.
        int startX = screenWidth / 2 - closeWindowWidth / 2;
        int endX = startX;
        // Stop point: in portrait on a 1920 px tall screen this is 1920 * 0.8 - 75 = 1461, while
        // the start is the bottom edge at 1920.
        int endY = (int) (screenHeight * getBottomRatio() - closeWindowWidth / 2);
        int startY = screenHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(this), new Point(startX, startY), new Point(endX, endY));
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new PositionUpdateListener(this, screenHeight, closeWindowWidth));
        valueAnimator.addListener(new EnableOnEndListener(this));
        valueAnimator.start();
        // Alpha is reset after an earlier fadeOut, and the view stays disabled until
        // EnableOnEndListener runs, so checkIntersection returns NO_INTERSECT during the motion.
        contentView.setAlpha(1);
        contentView.setEnabled(false);
    }

    // Share of the screen height at which the close view stops; lower in landscape
    private float getBottomRatio() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return 0.6f;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:
                return 0.8f;
        }
    }

    public void fadeOut() {
        // When the fade ends, HideAfterFadeRunnable shrinks the view; alpha stays 0, so
        // checkIntersection ignores it until animateToEdge sets alpha back to 1.
        contentView.animate().alpha(0).setDuration(400)
                .withEndAction(new HideAfterFadeRunnable(this))
                .start();
    }

    /**
     * Gives width and height the same value: 1 to collapse, or the close view size when
     * PositionUpdateListener calls it.
     */
    final void applyVisibility(int visibility) {
        setWidth(visibility);
        setHeight(visibility);
    }
}
