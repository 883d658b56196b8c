/*
 * Full-window overlay that points an arrow at a given screen point and disappears after a tap or
 * after 5 s. The constructor inflates the layout, places the arrow, attaches the tap handler and
 * then schedules the auto-dismiss. Hiding by either path clears the capture-guide setting, which
 * MenuStateListener checks before it shows this popup.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class GuidancePopup extends FloatingWindow {

    Handler handler = new Handler();
    Runnable dismissRunnable;

    public GuidancePopup(Context context, Point point) {
        super(context);
        setContentView(inflateGuidanceView());
        setWidth(-1);
        setHeight(-1);
        positionArrow(point);
        contentView.setOnClickListener(new GuidanceClickListener(this));
        createLayoutParams();
    }

    /**
     * Despite its name, this only schedules AutoDismissRunnable on the main-thread handler, 5000
     * ms after construction.
     */
    private void createLayoutParams() {
        dismissRunnable = new AutoDismissRunnable(this);
        handler.postDelayed(dismissRunnable, 5000);
    }

    @Override
    public void hide() {
        super.hide();
        // Every hide clears the setting, including the auto-dismiss, so the popup is not shown
        // again after its first dismissal.
        AppSettings.clearShowCaptureGuide();
    }

    private void positionArrow(Point point) {
        Logger.info("FloatingWindow", "anchor = " + point);

        ImageView imageView = (ImageView) contentView.findViewById(R.id.arrow);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The cast requires the arrow's drawable to be a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        // Centers the arrow horizontally on point.x, assuming the content spans the screen: screen
        // width 1080, point.x 900 and a 40 px bitmap give a right margin of 160, so the arrow
        // covers 880 to 920.
        layoutParams.rightMargin = FloatingWindowUtils.getScreenWidth(context) - point.x - drawable.getBitmap().getWidth() / 2;
        // Puts the arrow's bottom edge at point.y, measured from the bottom of the screen.
        layoutParams.bottomMargin = FloatingWindowUtils.getScreenHeight(context) - point.y;

        imageView.setLayoutParams(layoutParams);
        contentView.requestLayout();
    }

    private View inflateGuidanceView() {
        return LayoutInflater.from(context).inflate(R.layout.durec_floating_window_guidance_layout, null);
    }
}
