/*
 * Static, stateless helpers for the floating controls. They compute button spacing from dimension
 * resources, the edge nearest a point and an angle pair per edge, and screen sizes from the
 * default display. They also find a view's on-screen center, set a private window flag by
 * reflection, and give a short vibration.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.lang.reflect.Field;

/**
 * floatingwindow相关的工具类
 */
public class FloatingWindowUtils {

    public static int getButtonSpacing(Resources resources) {
        int buttonSpace = resources.getDimensionPixelSize(R.dimen.durec_float_center_sub_button_space);
        int subButtonSize = resources.getDimensionPixelSize(R.dimen.durec_sub_action_button_size);
        int centerSize = resources.getDimensionPixelSize(R.dimen.durec_float_center_size);
        // Center-to-center distance from the main button to a sub-button: gap plus both radii.
        // With gap 10, center 60 and sub 40, that gives 10 + 30 + 20 = 60 px.
        return buttonSpace + (centerSize / 2) + (subButtonSize / 2);
    }

    /**
     * 根据贴边方向获取两个角度值（度）
     *
     * @param direction top:0 left:1 right:2 bottom:3
     * @return 两个角度值
     */
    public static int[] getEdgeOffsets(int direction) {
        // Each angle is pulled 15 degrees inward from the edge's pair. Left (1) gives {-75, 75};
        // right (2) gives {255, 105}.
        int intervalAngle = getEdgeMargin();
        int upAndDown = 0;
        int leftAndRight = 0;
        if (direction == 0) {
            // top
            upAndDown = 180 - intervalAngle;
            leftAndRight = 0 + intervalAngle;
        } else if (direction == 1) {
            // left
            upAndDown = -90 + intervalAngle;
            leftAndRight = 90 - intervalAngle;
        } else if (direction == 2) {
            // right
            upAndDown = 270 - intervalAngle;
            leftAndRight = 90 + intervalAngle;
        } else if (direction == 3) {
            //down
            upAndDown = 180 + intervalAngle;
            leftAndRight = 360 - intervalAngle;
        }
        // Any direction outside 0 to 3 leaves both values at 0.
        return new int[] {upAndDown, leftAndRight};
    }

    private static int getEdgeMargin() {
        return 15;
    }

    /**
     * 获取当前贴近的边
     *
     * @param context
     * @param x
     * @param y
     * @return top = 0, left = 1, right  = 2, bottom = 3
     */
    public static int getNearestEdge(Context context, int x, int y) {
        // The distances to the left and top edges are x and y themselves.
        int distRight = getScreenWidth(context) - x;
        int distBottom = getScreenHeight(context) - y;
        int direction = 1;
        // Tests left, right, top, bottom in that order and takes the first edge with the smallest
        // distance, so ties go to the earlier edge. On a 1080 x 1920 screen, x 1000 and y 500 give
        // distances 1000, 80, 500 and 1420, so the result is right (2).
        if (x <= distRight && x <= y && x <= distBottom) {
            direction = 1;
        } else if (distRight <= x && distRight <= y && distRight <= distBottom) {
            direction = 2;
        } else if (y <= x && y <= distRight && y <= distBottom) {
            direction = 0;
        } else if (distBottom <= x && distBottom <= distRight && distBottom <= y) {
            direction = 3;
        }
        return direction;
    }

    public static int getScreenWidth(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the app-usable area, which can leave out system bars;
        // getRealScreenHeight uses getRealMetrics for the full display.
        w.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕真实高度
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        w.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取view中点的坐标
     */
    public static Point getViewCenter(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Point viewCenter = new Point(location[0], location[1]);
        // Uses the measured size, so an unmeasured view yields its top-left corner. Location (100,
        // 200) and size 50 x 40 give (125, 220).
        viewCenter.x += view.getMeasuredWidth() / 2;
        viewCenter.y += view.getMeasuredHeight() / 2;
        return viewCenter;
    }

    /**
     * 去掉移动动画，通过反射设置WindowManager.LayoutParams的私有标志
     */
    public static void disableMoveAnimation(WindowManager.LayoutParams p) {
        try {
            // Both fields are looked up by name at run time. If either is absent or inaccessible,
            // the exception is swallowed and the params stay unchanged.
            Class<?> tclass = Class.forName("android.view.WindowManager$LayoutParams");
            Field privateFlags = tclass.getField("privateFlags");
            Field noMoveAnimation = tclass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int privateFlagsValue = privateFlags.getInt(p);
            // The constant is a static field, so the instance argument is ignored.
            int noMoveAnimationFlag = noMoveAnimation.getInt(p);
            privateFlagsValue |= noMoveAnimationFlag;
            privateFlags.setInt(p, privateFlagsValue);
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
        }
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        // The posted task cancels the vibrator 100 ms later, matching the requested duration.
        TaskExecutor.postDelayed(new VibratorCancelTask(vibrator), 100);
    }
}
