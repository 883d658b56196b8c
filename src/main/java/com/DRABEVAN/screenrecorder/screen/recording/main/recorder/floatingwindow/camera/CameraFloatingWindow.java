/*
 * Wraps the camera preview card in a draggable floating window, placed at the edge spacing and
 * sized square from the saved size setting. Showing and hiding drive both the window and the
 * preview card. Hiding writes the current width back to settings, so the next construction reuses
 * it. On rotation the window keeps its centre at the same fraction of the screen.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.DragTouchLayout;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowBase;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowUtils;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

public class CameraFloatingWindow extends FloatingWindowBase {

    private CameraWindow cameraView;

    public CameraFloatingWindow(Context context) {
        super(context);

        setContentView(createContentView());
        int space = this.context.getResources().getDimensionPixelSize(R.dimen.durec_float_camera_window_edge_space);
        int windowSize = AppSettings.getCameraWindowSize();

        setMargin(space);
        setX(space);
        setY(space);
        setWidth(windowSize);
        setHeight(windowSize);
        // Lets the window be positioned beyond the screen limits instead of being held inside
        // them.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    private View createContentView() {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.durec_float_camera_window_radius);

        cameraView = new CameraWindow(context);
        cameraView.setRadius(radius);
        cameraView.setCardElevation(0f);
        cameraView.setCardBackgroundColor(Color.TRANSPARENT);
        cameraView.setOnSizeChangeListener(new CameraSizeListener(this));

        DragTouchLayout dragTouchLayout = new DragTouchLayout(this, context);
        dragTouchLayout.addView(cameraView);

        return dragTouchLayout;
    }

    @Override
    public void show() {
        super.show();
        // Skips restarting the preview when it is already running, since setOrientation also calls
        // show().
        if (!cameraView.isShowing()) {
            cameraView.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        cameraView.hide();

        // Only the width is stored, because the constructor uses this one value for both sides.
        AppSettings.setCameraWindowSize(getWidth());
    }

    public void setOrientation(int orientation) {
        cameraView.setCurrentScreenOrientation(orientation);

        int newScreenWidth = FloatingWindowUtils.getScreenWidth(context);
        int newScreenHeight = FloatingWindowUtils.getScreenHeight(context);

        // 翻转前的参数
        float oldCenterX = getCenterX();
        float oldCenterY = getCenterY();
        // The pre-rotation screen is taken to be the current one with width and height swapped.
        float oldScreenWidth = newScreenHeight;
        float oldScreenHeight = newScreenWidth;

        // 相应翻转后的参数
        float newCenterX = (oldCenterX / oldScreenWidth) * newScreenWidth;
        float newCenterY = (oldCenterY / oldScreenHeight) * newScreenHeight;

        // Example: a 100-pixel window centred at x 540 on a 1080-wide screen, rotated to 1920
        // wide, is centred at 960, so x = 910.
        int x = (int) newCenterX - getWidth() / 2;
        int y = (int) newCenterY - getHeight() / 2;
        setX(x);
        setY(y);
        show();
    }

}
