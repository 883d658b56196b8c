/*
 * Shows the first-run guidance screen and sizes its phone mockup and hint views from the device's
 * real screen height. The got-it button and the back key both call finishGuide, which shows the
 * floating window and notification and leaves with a slide-out animation. Each then calls
 * trackGuideEnd with its own mode. While the capture-guide setting is on, touches go to a
 * GestureDetector built on GuideGestureListener.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification.RecordNotification;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.appalytic.android.Appalytic;

public class WelcomeActivity extends BaseActivity {

    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle bundle) {
        // Window flags and system UI visibility are applied before super.onCreate and
        // setContentView, so they are already in place when the layout is inflated.
        getWindow().addFlags(256);
        getWindow().addFlags(512);
        getWindow().getDecorView().setSystemUiVisibility(4098);
        super.onCreate(bundle);
        setContentView(R.layout.durec_user_guidance_layout);
        Appalytic.getInstance().syncSubcribedMessageTopics(false);
        setupLayout();
        // gestureListener is a field initializer, so it is already set when this runs during
        // onCreate.
        gestureDetector = new GestureDetector(this, gestureListener);
        findViewById(R.id.gotItBtn).setOnClickListener(new GotItClickListener(this));
    }


    GestureDetector.OnGestureListener gestureListener = new GuideGestureListener(this);

    // Sizes the phone mockup from the screen height and scales the hints by the same factor.
    private void setupLayout() {
        final int realHeight = FloatingWindowUtils.getRealScreenHeight(this);
        final float mobileScale;

        View mobile = findViewById(R.id.mobile);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mobile.getLayoutParams();
        // Example with realHeight 1000: height 832, width (int)(832 * 0.51314145) = 426, topMargin
        // 115.
        lp.height = (int) (realHeight * 0.83229166f);
        lp.width = (int) (lp.height * 0.51314145f);
        lp.topMargin = (int) (realHeight * 0.11510417f);
        mobile.setLayoutParams(lp);
        // Scale is the mockup's new height over 1598. In the example above, 832 / 1598 is about
        // 0.52, and every hint below is scaled by this factor.
        mobileScale = lp.height / 1598f;
        Logger.debug("WelcomeActivity", "mobileScale = " + mobileScale);

        View recordHint = findViewById(R.id.record_hint);
        scaleMargins(recordHint, mobileScale);

        View videoHint = findViewById(R.id.video_hint);
        scaleMargins(videoHint, mobileScale);

        View cameraHint = findViewById(R.id.camera_hint);
        scaleMargins(cameraHint, mobileScale);

        View screenHint = findViewById(R.id.screen_hint);
        scaleMargins(screenHint, mobileScale);

        View closeHint = findViewById(R.id.close_hint);
        scaleTopMargin(closeHint, mobileScale);

        View gotitBtn = findViewById(R.id.gotItBtn);
        scaleTopMargin(gotitBtn, mobileScale);

        View arrow = findViewById(R.id.drag_arrow);
        scaleView(arrow, mobileScale);
    }

    /**
     * Scales size and top/left margins. Each compound assignment truncates the float product back
     * to int, so a 100 px margin at scale 0.52 becomes 52.
     */
    private void scaleView(View view, float scale) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width *= scale;
        lp.height *= scale;
        lp.topMargin *= scale;
        lp.leftMargin *= scale;
        view.setLayoutParams(lp);
    }

    /**
     * Moves the view by scaling its top and left margins only; its size is left as inflated.
     */
    private void scaleMargins(View view, float scale) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin *= scale;
        lp.leftMargin *= scale;
        view.setLayoutParams(lp);
    }

    /**
     * Scales only the top margin, so horizontal placement stays as the layout set it.
     */
    private void scaleTopMargin(View view, float scale) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin *= scale;
        view.setLayoutParams(lp);
    }

    @Override
    public String getActivityAlias() {
        return "引导页";
    }

    /**
     * The floating window is shown before finish. overridePendingTransition then replaces the exit
     * animation: no enter animation, and a slide out to the left.
     */
    final void finishGuide() {
        showFloatingWindow();
        finish();
        overridePendingTransition(0, R.anim.durec_slide_out_left);
    }

    /**
     * Reports under the record_details category and the guide_end event, with the end mode as the
     * value.
     */
    void trackGuideEnd(String clickMode) {
        EventReporter.getInstance().reportEvent(Constants.CATEGORY_RECORD_DETAILS, Constants.EVENT_GUIDE_END, clickMode);
    }

    /**
     * Shows the floating window through its manager, then posts the recording notification.
     */
    private void showFloatingWindow() {
        FloatingWindowManager.getInstance(this).show(true, "launcher");
        RecordNotification.getInstance(this).showNotification();
    }

    @Override
    public void onBackPressed() {
        finishGuide();
        trackGuideEnd(Constants.PARA_GUIDE_END_MODE_BACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !AppSettings.isShowCaptureGuide() || gestureDetector.onTouchEvent(event);
    }
}
