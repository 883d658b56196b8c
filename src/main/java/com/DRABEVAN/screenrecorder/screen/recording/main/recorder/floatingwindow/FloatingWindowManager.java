/*
 * Runs the floating recorder controls: a center button, a circular menu of four sub-buttons, and
 * the camera preview window, with one lazily created instance per process. Every show request goes
 * through showDelayed, which posts DelayedShowTask; that task calls startService, which on its
 * first run binds RecordController, registers RecorderCallback and places the center at the right
 * edge. Click listeners call onRecordClick, onRecordStartClick and onCameraClick. RecorderCallback
 * sets recordState, and updateViews then redraws the icons from that shared state. release tears
 * down the controller, views and camera and clears the singleton, so the next getInstance builds a
 * fresh manager.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordController;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordEventListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.shake.ShakeDetector;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification.RecordNotification;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.closeview.CloseView;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu.CenterPointHelper;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu.FloatingActionMenu;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu.FloatingActionMenuBuilder;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.b.FloatingFrameBuilder;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.c.b.FloatingFrameLayout;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera.CameraWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.center.CenterFloatingWindow;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.StorageUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;
import com.ptcasa.android.SplashActivity;

public class FloatingWindowManager {

    private static final String TAG = "FloatingWindowManager";

    /**
     * Cleared at the end of release, so a later getInstance creates a new manager with freshly
     * built views.
     */
    private static FloatingWindowManager instance;
    /**
     * Overwritten by every showDelayed call with the tag of the latest show request.
     */
    private String pendingTag;

    /**
     * The four menu sub-buttons, built in initCircleMenu with one shared background and size, all
     * routed to subClickListener.
     */
    FloatingFrameLayout recordButton;
    FloatingFrameLayout timerButton;
    FloatingFrameLayout cameraButton;
    FloatingFrameLayout screenshotButton;
    CenterFloatingWindow centerView;
    RecordAnimationView timerView;
    FloatingActionMenu circleMenu;
    CameraWindowManager cameraManager;
    CloseView closeView;

    /**
     * Created only in the first branch of startService, so it stays null until the record
     * controller is bound; updateViews and setAutoHide check for null before using it.
     */
    AutoHideTimer autoHideTimer;

    // 1 = idle, 2 = recording, 3 = paused
    int recordState = 1;

    /**
     * Null until startService first runs, and null again after release; most record actions check
     * it before calling it.
     */
    RecordController recordService = null;

    final Context appContext;
    final FloatingWindowReporter analytics;
    ImageView recordIcon;
    private ImageView cameraIcon;
    private ImageView screenshotIcon;
    /**
     * Camera toggle state. It is loaded from RecordConfig in initManagers, flipped by
     * onCameraClick and written back to RecordConfig in release.
     */
    boolean cameraOn;

    /**
     * These listeners are created by field initializers, which run before the constructor body, so
     * initCenter and initCircleMenu can already hand them to the views.
     */
    private View.OnClickListener subClickListener = new ControlClickListener(this);
    private View.OnClickListener centerClickListener = new RecordToggleClickListener(this);
    private BroadcastReceiver cameraStateReceiver = new CameraStateReceiver(this);
    RecordEventListener recorderListener = new RecorderCallback(this);

    private DragListener centerListener = new EdgeSnapper(this);
    public boolean autoShow = true;
    private VisibilityListener centerMoveListener = new HoverDelayController(this);

    /**
     * The application context is stored first because initComponents builds every view from it;
     * the camera-state receiver is registered only after the views exist.
     */
    private FloatingWindowManager(Context appContext) {
        this.appContext = appContext;
        analytics = new FloatingWindowReporter(appContext);

        initComponents();
        registerCameraReceiver();
    }

    /**
     * Double-checked lazy creation under the class lock. The application context is stored rather
     * than the caller's context.
     */
    public static FloatingWindowManager getInstance(Context c) {
        if (FloatingWindowManager.instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (FloatingWindowManager.instance == null)
                    FloatingWindowManager.instance = new FloatingWindowManager(c.getApplicationContext());
            }
        }
        return FloatingWindowManager.instance;
    }

    public void show(boolean openMenu, String tag) {
        showWithOptions(openMenu, false, tag);
    }

    public void showWithOptions(boolean openMenu, boolean showCamera, String tag) {
        showDelayed(openMenu, showCamera, tag, 0);
    }

    /**
     * Every show path funnels here, so show(true, tag) becomes showDelayed(true, false, tag, 0).
     * The task is queued through TaskExecutor even with a delay of 0. Below API level 21 nothing
     * is shown and only a debug message is logged.
     */
    public void showDelayed(boolean openMenu, boolean showCamera, String tag, int delay) {
        pendingTag = tag;
        if (Build.VERSION.SDK_INT >= 21) {
            TaskExecutor.postDelayed(new DelayedShowTask(this, openMenu, showCamera), delay);
        } else {
            Logger.debug(TAG, "the sdk is not newer than LOLLIPOP so the float window can't display!");
        }
    }

    /**
     * Needs both the showing flag and the window being shown, because hideWindow only changes the
     * window visibility and does not hide the center itself.
     */
    public boolean isCenterShown() {
        return centerView.isShowing() && centerView.isWindowShown();
    }

    public boolean isCircleMenuShown() {
        return circleMenu.isOpened();
    }

    public boolean isCameraActive() {
        return cameraManager.isShowing();
    }

    public boolean isRecording() {
        return recordService != null && recordService.isRecording();
    }

    /**
     * Stops the current recording if a record controller is bound and does nothing otherwise.
     */
    public void pingRecordService() {
        if (recordService != null)
            recordService.stopRecord();
    }

    public void hide() {
        hideWindow(false);
    }

    /**
     * Closes the menu if it is shown and makes the center window invisible. The camera preview is
     * hidden only when hideCamera is true, so hide() leaves the preview on screen.
     */
    public void hideWindow(boolean hideCamera) {
        if (circleMenu.isShown()) {
            circleMenu.close(false);
        }
        centerView.setWindowVisibility(View.INVISIBLE);

        if (hideCamera && cameraManager.isShowing())
            cameraManager.hide();
    }

    public void quit() {
        release();
    }

    /**
     * Order matters: initCenter has to run before initCircleMenu, because the menu's
     * CenterPointHelper is given centerView.contentView.
     */
    private void initComponents() {
        initCenter();
        initCircleMenu();
        initHelper();
        initManagers();
    }

    private void initHelper() {
        closeView = new CloseView(appContext);
        closeView.createLayoutParams();
    }

    /**
     * CameraWindowManager is a shared instance; release later clears it through
     * CameraWindowManager.release() and sets this field to null.
     */
    private void initManagers() {
        cameraManager = CameraWindowManager.getInstance(appContext);
        cameraOn = RecordConfig.getInstance(appContext).isCameraOn();
    }

    /**
     * The center starts invisible. moveTo makes it visible when startService or resetPosition
     * first places it.
     */
    private void initCenter() {
        centerView = new CenterFloatingWindow(appContext);
        centerView.setClickListener(centerClickListener);
        centerView.setTouchListener(centerListener);
        centerView.setHideCallback(centerMoveListener);
        centerView.setWindowVisibility(View.INVISIBLE);
    }

    /**
     * One FloatingFrameBuilder supplies every sub-button, keeping its background and sx-by-sx size
     * and swapping only the content view, so all four buttons share the same size and content
     * margins. The arc starts from getEdgeOffsets(1); updateMenuAngles recomputes it from the
     * center's current snap side before each open.
     */
    private void initCircleMenu() {
        final Resources resources = appContext.getResources();
        int sx = resources.getDimensionPixelSize(R.dimen.durec_sub_action_button_size);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(sx, sx);
        FloatingFrameBuilder builder = new FloatingFrameBuilder(appContext);
        builder.setBackground(resources.getDrawable(R.drawable.durec_float_sub_button_bg_selector))
                .setLayoutParams(subParams);
        int padding = resources.getDimensionPixelSize(R.dimen.durec_sub_action_button_content_margin);
        contentParams.setMargins(padding, padding, padding, padding);

        recordIcon = new ImageView(appContext);
        timerView = new RecordAnimationView(appContext);
        cameraIcon = new ImageView(appContext);
        screenshotIcon = new ImageView(appContext);
        recordIcon.setImageResource(R.drawable.durec_float_rec_start_selector);
        cameraIcon.setImageResource(R.drawable.durec_float_camera_off_selector);
        screenshotIcon.setImageResource(R.drawable.durec_float_screenshot_selector);

        recordButton = builder.setContent(recordIcon, contentParams).build();
        timerButton = builder.setContent(timerView, contentParams).build();
        cameraButton = builder.setContent(cameraIcon, contentParams).build();
        screenshotButton = builder.setContent(screenshotIcon, contentParams).build();
        recordButton.setOnClickListener(subClickListener);
        timerButton.setOnClickListener(subClickListener);
        cameraButton.setOnClickListener(subClickListener);
        screenshotButton.setOnClickListener(subClickListener);

        // Index 0 holds the start angle of the arc and index 1 the end angle.
        final int[] angleRange = FloatingWindowUtils.getEdgeOffsets(1);
        circleMenu =                new FloatingActionMenuBuilder(appContext).addSubAction(recordButton,                        recordButton.getLayoutParams().width,                        recordButton.getLayoutParams().height)                .addSubAction(timerButton,                         timerButton.getLayoutParams().width,                         timerButton.getLayoutParams().height)                .addSubAction(cameraButton,                         cameraButton.getLayoutParams().width,                         cameraButton.getLayoutParams().height)                .addSubAction(screenshotButton,                         screenshotButton.getLayoutParams().width,                         screenshotButton.getLayoutParams().height)                .setStartAngle(angleRange[0])                .setEndAngle(angleRange[1])                .setListener(new MenuStateListener(this))                .setCenterHelper(new CenterPointHelper(centerView.contentView))                .build();
    }

    /**
     * First call: binds the controller, attaches recorderListener, creates the auto-hide timer,
     * places the center, opens the menu 200 ms later if asked, shows the camera if asked, and
     * redraws with mask 14. Later calls: brings back the full center view when idle or when the
     * floating-window setting is on. If the center is then visible, the auto-hide timer restarts,
     * the menu opens through restoreEdge unless it is animating, and the camera is shown if asked.
     * Both paths end with the same three reports.
     */
    void startService(boolean openMenu, boolean showCamera) {
        if (recordService == null) {
            recordService = RecordController.getInstance(appContext);
            recordService.addListener(recorderListener);
            autoHideTimer = new AutoHideTimer(this);

            // The center's left edge goes to screen width minus its width, at half the screen
            // height. For example, a 1080 by 1920 screen with a 150 px center gives (930, 960).
            moveTo(FloatingWindowUtils.getScreenWidth(appContext) - centerView.getLayoutParams().width,                     FloatingWindowUtils.getScreenHeight(appContext) * 1 / 2);
            if (openMenu) {
                centerView.postWithDelay(new ResetRunnable(this), 200);
            }
            if (showCamera) {
                if (!cameraManager.isShowing()) {
                    cameraManager.show();
                }
            }
            // 14 is 2|4|8, which redraws the record button and center, the camera icon and the
            // timer view.
            updateViews(14);
        } else {
            Logger.info(TAG, "the mServiceConnect is not null");
            if (recordService == null) {
                Logger.info(TAG, "FloatingWindow is binding record service");
                return;
            }
            // While idle the full view is always restored; while recording or paused it is
            // restored only if the floating-window setting is on.
            if (recordState == 1 || AppSettings.isFloatingWindowVisible()) {
                centerView.showFullView();
            }
            if (isCenterShown()) {
                // Passing false restarts the auto-hide countdown instead of stopping it.
                setAutoHide(false);

                if (openMenu && !circleMenu.isAnimating()) {
                    restoreEdge();
                }
                if (showCamera && !cameraManager.isShowing()) {
                    cameraManager.show();
                }
            }
        }
        // Sent on every call, both on the first bind and on each repeated show.
        ReportManager.getInstance(appContext).reportAlive();
        ReportManager.getInstance(appContext).reportStart();
        analytics.reportShow();
    }

    /**
     * Returns early when no controller was ever bound, which leaves the singleton in place.
     * Otherwise it stops the timer, receiver and shake detection, detaches recorderListener before
     * the recording is cancelled, then removes the views and the camera.
     */
    final void release() {
        if (recordService == null) {
            Logger.debug(TAG, "quit failed because of mDuRecordService");
            return;
        }

        autoHideTimer.stop();
        unregisterCameraReceiver();
        disableShake();
        recordService.removeListener(recorderListener);
        recordService.cancelRecord();
        collapseCenter();

        closeView.hide();
        // Persists the camera toggle so the next manager reads it back in initManagers.
        RecordConfig.getInstance(appContext).setCameraOn(cameraOn);
        CameraWindowManager.release();
        // After this line the manager cannot be used again; instance is cleared below so that
        // getInstance builds a new one.
        cameraManager = null;
        recordService.release();
        recordService = null;
        RecordNotification.getInstance(appContext).exitApp();
        Intent stoprecord = new Intent(appContext, RecordController.class);
        appContext.stopService(stoprecord);
        FloatingWindowManager.instance = null;

        analytics.reportLifetime();
    }

    private void collapseCenter() {
        if (centerView.isShowing()) {
            centerView.hide();
            circleMenu.release();
        }
    }

    /**
     * The -1 coordinates tell moveTo to show the center at its default position instead of a given
     * point.
     */
    final void resetPosition() {
        moveTo(-1, -1);
    }

    // x == -1 shows the center view at its default position
    private void moveTo(int x, int y) {
        if (centerView == null) {
            return;
        }
        // When the center is already showing, its position is left alone and only its size,
        // visibility and fade-in are applied again.
        if (!centerView.isShowing()) {
            circleMenu.show(x, y);

            if (x == -1) {
                centerView.show();
            } else {
                centerView.setPosition(x, y);
            }
        }

        // The center window is set back to a square of the dimen size and refreshed so the new
        // size takes effect.
        final int centerSize = appContext.getResources()                 .getDimensionPixelSize(R.dimen.durec_float_center_size);
        centerView.setWidth(centerSize);
        centerView.setHeight(centerSize);
        centerView.refresh();

        centerView.setWindowVisibility(View.VISIBLE);

        // Clicks are turned off for the 400 ms fade-in. The previous click state is passed to
        // ShowMenuRunnable, which runs when the fade ends.
        boolean clickEnabled = centerView.isClickEnabled();
        if (clickEnabled) {
            centerView.setClickEnabled(false);
        }
        centerView.getPropertyAnimator()                .alpha(1f)                .setDuration(400L)                .withEndAction(new ShowMenuRunnable(this, clickEnabled))                .start();
    }

    /**
     * Acts on recordState: idle starts a recording with the stored mute setting, recording pauses
     * it, and paused resumes it. recordState itself changes only later, when RecorderCallback
     * receives onStart, onPause or onResume, so a second quick click still sees the old state.
     */
    final void onRecordClick() {
        if (recordState == 1) {
            if (recordService != null) {
                recordService.setMuted(RecordConfig.getInstance(appContext).isMuted());
                recordService.startRecord();
                AppSettings.setRatePromptShown(true);
            }
            analytics.reportRecordStart();

            // The video path is used only for the report, and an empty path skips the report.
            final String path =                     StorageUtil.getVideoPath(DuRecorderApplication.getInstance());
            if (!TextUtils.isEmpty(path)) {
                analytics.reportAppStart(path);
            }
        } else if (recordState == 2) {

            if (recordService != null) {
                recordService.pauseRecord();
            }

            setMenuExpanded(true);
            analytics.reportPscClicked();
            analytics.reportRecordPause();
        } else if (recordState == 3) {
            if (recordService != null) {
                recordService.resumeRecord();
            }

            setMenuExpanded(true);
            analytics.reportRucClicked();
            analytics.reportRecordContinue();
        }
    }

    /**
     * When idle, opens SplashActivity with argument 0 and reports a local-videos visit. When
     * recording or paused, stops the recording and reports the stop, along with the video path if
     * it is not empty.
     */
    final void onRecordStartClick() {
        if (recordState == 1) {
            SplashActivity.start(appContext, 0);

            setMenuExpanded(true);
            analytics.reportLocalVideos();
        } else {
            if (recordService != null) {
                recordService.stopRecord();
            }

            setMenuExpanded(true);
            analytics.reportRecordStop();

            final String path = StorageUtil.getVideoPath(DuRecorderApplication.getInstance());
            if (!TextUtils.isEmpty(path)) {
                analytics.reportAppClick(path);
            }
        }
    }

    final void onCameraClick() {
        // The flag is flipped before the camera is shown or hidden, so reportCameraToggle receives
        // the new state.
        cameraOn = !cameraOn;
        if (cameraOn) {
            cameraManager.show();
        } else {
            cameraManager.hide();
        }

        setMenuExpanded(true);
        analytics.reportCacClicked();
        analytics.reportCameraToggle(cameraOn);
    }

    /**
     * Hides the menu and center before asking the controller for permission.
     * RecorderCallback.onPermissionResult makes them visible again when the result is nonzero, and
     * onFrame does so after a failed capture.
     */
    final void enterRecordingMode() {
        circleMenu.setVisibility(View.INVISIBLE);
        centerView.setWindowVisibility(View.INVISIBLE);
        recordService.requestPermission();
        analytics.reportScreenshot();
    }

    /**
     * Queues updateViews through TaskExecutor with the same bit mask.
     */
    void updateViewsDelayed(int type) {
        TaskExecutor.post(new UpdateRunnable(this, type));
    }

    // type is a bit mask: 2 = record button and center view, 4 = camera icon, 8 = timer view
    void updateViews(int type) {
        // The mask is tested bit by bit. For example, type 14 runs all three blocks and type 4
        // only redraws the camera icon. While recording, the record icon offers pause; while
        // paused it offers continue and the center blinks.
        if ((type & 2) == 2) {
            if (recordState == 2) {
                recordIcon.setImageResource(R.drawable.durec_float_rec_pause_selector);
                centerView.showTimeText();
                centerView.setBlinking(false);
            } else if (recordState == 1) {
                recordIcon.setImageResource(R.drawable.durec_float_rec_start_selector);
                centerView.showIconView();
                centerView.setBlinking(false);
            } else if (recordState == 3) {
                recordIcon.setImageResource(R.drawable.durec_float_rec_continue_selector);
                centerView.showTimeText();
                centerView.setBlinking(true);
            }
        }
        if ((type & 4) == 4) {
            if (cameraOn) {
                cameraIcon.setImageResource(R.drawable.durec_float_camera_on_selector);
            } else {
                cameraIcon.setImageResource(R.drawable.durec_float_camera_off_selector);
            }
        }
        // The timer view shows stop whenever a recording is running or paused, and the recording
        // look only when idle.
        if ((type & 8) == 8) {
            if (recordState != 1) {
                timerView.showStop();
            } else {
                timerView.showRecording();
            }
        }
        // Every redraw restarts the auto-hide countdown once startService has created the timer.
        if (autoHideTimer != null) {
            autoHideTimer.start();
        }
    }

    private void registerCameraReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent through it within the app
        // reach cameraStateReceiver.
        IntentFilter intentFilter = new IntentFilter("com.DRABEVAN.screenrecorder.screen.recording.action.CAMERA_STATE_CHANGED");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(cameraStateReceiver, intentFilter);
    }

    private void unregisterCameraReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(cameraStateReceiver);
    }

    final void enableShake() {
        // Shake detection starts only after the overlay setting has been shown, while disableShake
        // stops it unconditionally.
        if (AppSettings.isOverlaySettingShown()) {
            ShakeDetector.start();
        }
    }

    final void disableShake() {
        ShakeDetector.stop();
    }

    private void restoreEdge() {
        restoreEdgeThen(null);
    }

    // Moves the center away from the screen edge if needed, then opens the menu
    void restoreEdgeThen(Runnable endEvent) {
        // Returns at once if the menu is already open. Radius and angles are refreshed first so
        // that clampToScreenEdge measures with the current values. If no move is needed, endEvent
        // runs right away and the menu opens with animation; otherwise CompletionCallback receives
        // the same endEvent and runs once the move ends.
        if (isCircleMenuShown()) return;
        updateMenuRadius();
        updateMenuAngles();

        if (!clampToScreenEdge(new CompletionCallback(this, endEvent))) {
            if (endEvent != null) {
                endEvent.run();
            }
            circleMenu.open(true);
        }
    }

    // Returns true if the center had to be animated so that the menu fits on screen
    private boolean clampToScreenEdge(AnimationEndCallback callback) {
        Context ctx = appContext;

        // width is the reach from the center's middle to the outer edge of the buttons. Example:
        // radius 200 and center width 120 give a distance of 60 and a width of 260. On side 0 with
        // the middle at x = 100, 100 < 260, so the window moves to x = 200; on a 1080 px wide
        // screen with the middle at 1000, 1000 > 820, so it moves to 760.
        int buttonSpacing = circleMenu.getRadius();
        final WindowManager.LayoutParams windowParams = centerView.getLayoutParams();
        int distance = (int) centerView.getWidth() / 2;
        int width = buttonSpacing + distance;
        int x = windowParams.x + distance;
        int y = windowParams.y + distance;

        // Sides 0 and 3 are checked against the screen width, and every other side against the
        // screen height.
        int snapSide = centerView.getSnapSide();
        // snap sides 0 and 3 are clamped along x, the others along y
        if (snapSide == 0 ||
                snapSide == 3) {
            if (x < width) {
                centerView.animateToX(width - distance, callback);
                return true;
            } else if (x > FloatingWindowUtils.getScreenWidth(ctx) - width) {
                centerView.animateToX(FloatingWindowUtils.getScreenWidth(ctx) - width - distance, callback);
                return true;
            }
        } else {
            if (y < width) {
                centerView.animateToY(width - distance, callback);
                return true;
            } else if (y > FloatingWindowUtils.getScreenHeight(ctx) - width) {
                centerView.animateToY(FloatingWindowUtils.getScreenHeight(ctx) - width - distance, callback);
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the circle menu and passes immediate straight to close; the click handlers all call
     * it with true.
     */
    void setMenuExpanded(boolean immediate) {
        circleMenu.close(immediate);
    }

    final void updateMenuAngles() {
        // The arc follows the side the center is snapped to, so it has to be recomputed after
        // every move.
        int[] angleRange = FloatingWindowUtils.getEdgeOffsets(centerView.getSnapSide());
        if (circleMenu != null) {
            circleMenu.setStartAngle(angleRange[0]);
            circleMenu.setEndAngle(angleRange[1]);
        }
    }

    final void updateMenuRadius() {
        final Resources res = appContext.getResources();
        // The menu radius comes from FloatingWindowUtils.getButtonSpacing, so clampToScreenEdge
        // reads this value back through getRadius.
        int buttonSpacing = FloatingWindowUtils.getButtonSpacing(res);
        circleMenu.setRadius(buttonSpacing);
    }

    final void settleCenter() {
        // Shrinks the center to its little view unless it is snapped to side 0.
        if (centerView.getSnapSide() != 0) {
            centerView.showLittleView();
        }
    }

    final void setAutoHide(boolean immediate) {
        // Does nothing until startService has created the timer. With immediate true it stops the
        // timer and calls setControlsAlpha(false); with false it restarts the countdown.
        if (autoHideTimer == null || centerView == null || circleMenu == null) return;
        if (immediate) {
            autoHideTimer.stop();
            autoHideTimer.setControlsAlpha(false);
        } else {
            autoHideTimer.start();
        }
    }
}
