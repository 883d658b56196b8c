/*
 * Receives recorder events from RecordController and turns them into changes on
 * FloatingWindowManager. Each event sets recordState first and then posts its view work as a
 * separate Runnable through TaskExecutor, so updateViews sees the new state when the task runs.
 * ResumeStateTask sets isRecordingActive from the floating-window setting when recording starts.
 * restoreWindow then uses that flag to either keep the center in place or show it again at its
 * default position. The dialog, toast and receiver helpers below are called from the posted tasks.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.RecordEventListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown.NoSpaceDialog;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.screenshot.ScreenShotWindow;
import com.DRABEVAN.screenrecorder.screen.recording.media.info.DuVideoFileInfo;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.File;
import java.util.Locale;

class RecorderCallback implements RecordEventListener {
    final FloatingWindowManager owner;
    /**
     * Written only by ResumeStateTask. When true, the center stays on screen during recording.
     */
    boolean isRecordingActive;

    RecorderCallback(FloatingWindowManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(Bitmap frame) {
        // A null frame means the capture failed, so the timer animation pauses and the controls
        // hidden by enterRecordingMode come back. A real frame goes to ScreenShotWindow with
        // RestoreViewTask, which brings the controls back afterwards.
        if (frame == null) {
            Logger.debug("FloatingWindowManager", "截图失败， result = null");
            owner.timerView.pauseAnimation();
            owner.circleMenu.setVisibility(View.VISIBLE);
            owner.centerView.setWindowVisibility(View.VISIBLE);
            return;
        }
        ScreenShotWindow.showScreenshot(owner.appContext, frame, new RestoreViewTask(this));
    }

    @Override
    public void onStart() {
        owner.recordState = 2;
        TaskExecutor.post(new ResumeStateTask(this));
        // Shake detection is enabled here, before the posted ResumeStateTask runs.
        owner.enableShake();
        owner.analytics.reportQuality();
    }

    @Override
    public void onVideoReady(int result, String path, long duration) {
        owner.recordState = 1;
        TaskExecutor.post(new RecordResultTask(this, result, path, duration));
    }

    final void restoreWindow() {
        // When the window was kept visible during recording, the full view returns in place;
        // otherwise resetPosition shows it again at its default position.
        if (isRecordingActive) {
            owner.centerView.showFullView();
        } else {
            owner.resetPosition();
        }
    }

    final void showShakeDialog() {
        // Shown at most once, because the guide flag is cleared before the dialog is built.
        if (AppSettings.isShowScreenDragGuide()) {
            AppSettings.setShowScreenDragGuide(false);
            final WindowDialog windowDialog = new WindowDialog(owner.appContext);
            windowDialog.setTitle(null);
            windowDialog.setCanceledOnTouchOutside(true);
            final View emojiLayout = LayoutInflater.from(owner.appContext).inflate(R.layout.durec_emoji_dialog_layout, null);
            final TextView title = (TextView) emojiLayout.findViewById(R.id.emoji_title);
            title.setTextColor(owner.appContext.getResources().getColor(R.color.durec_colorPrimary));
            final TextView message = (TextView) emojiLayout.findViewById(R.id.emoji_message);
            final ImageView image = (ImageView) emojiLayout.findViewById(R.id.emoji_icon);

            title.setText(R.string.durec_guide_shake_dialog_title);
            message.setText(R.string.durec_guide_shake_dialog_msg);
            image.setImageResource(R.drawable.durec_shake_dialog_icon);

            windowDialog.setView(emojiLayout);
            windowDialog.setPositiveButton(R.string.durec_common_ok, new DialogOkListener(this));
            windowDialog.show();

            owner.analytics.reportShakeHint();
        }
    }

    void updateVideoInfo(String path) {
        File file = new File(path);
        // The record gets the file's modified time first; an exception from parse is only printed
        // and does not reach the caller.
        DuVideoFileInfo item = new DuVideoFileInfo();
        item.setModifiedTime(file.lastModified());
        try {
            DuVideoFileInfo.parse(file, item, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void registerUserPresentReceiver() {
        // Each call registers a new UserPresentReceiver on the application context.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        owner.appContext.registerReceiver(new UserPresentReceiver(this), filter);
    }

    final void showMessage(int textId) {
        toast(owner.appContext.getString(textId));
    }

    private void toast(String message) {
        ToastUtil.showShortToast(owner.appContext, message);
    }

    final void showPermissionGuide() {
        NoSpaceDialog dialog = new NoSpaceDialog(owner.appContext);
        dialog.show();
    }

    @Override
    public void onPause() {
        // onPause, onResume and onStop set recordState to 3, 2 and 1 respectively before posting
        // their view tasks.
        owner.recordState = 3;
        TaskExecutor.post(new HideSnapTask(this));
    }

    @Override
    public void onResume() {
        owner.recordState = 2;
        TaskExecutor.post(new DeferredUpdateTask(this));
    }

    @Override
    public void onStop() {
        owner.recordState = 1;
        TaskExecutor.post(new RefreshTask(this));
    }

    @Override
    public void onProgress(long time) {
        TaskExecutor.post(new TimedTask(this, time));
    }

    /**
     * Called from TimedTask with the time that onProgress received.
     */
    void updateTime(long time) {
        owner.centerView.updateTime(time);
    }

    @Override
    public void onError(int code) {
        owner.recordState = 1;
        TaskExecutor.post(new RecordErrorTask(this, code));
    }

    @Override
    public void onReset() {
        // onReset and onRecordStarted both call hide(), which leaves the camera preview on screen.
        owner.hide();
    }

    @Override
    public void onPermissionResult(int result) {
        // A nonzero result shows the controls that enterRecordingMode hid and restarts the
        // auto-hide timer; a result of 0 leaves them hidden.
        if (result != 0) {
            owner.centerView.setWindowVisibility(View.VISIBLE);
            owner.circleMenu.setVisibility(View.VISIBLE);
            owner.autoHideTimer.start();
        }
    }

    @Override
    public void onLocaleChanged(Locale locale) {

    }

    @Override
    public void onRecordStarted() {
        owner.hide();
    }

    @Override
    public void onRecordResumed() {
    }

    @Override
    public void onSizeChanged(int orientation, int flag) {
        Logger.info("FloatingWindowManager", "orientation changed");
        // Nothing happens without a center view. Otherwise the center is moved, the menu is
        // closed, and the camera orientation is updated only while the preview is showing.
        if (owner.centerView == null) {
            return;
        }
        relayoutForOrientation(orientation);
        owner.circleMenu.close(false);

        if (owner.cameraManager != null && owner.cameraManager.isShowing()) {
            owner.cameraManager.setOrientation(flag);
        }
    }

    private void relayoutForOrientation(int orientation) {
        // The target is the right edge at half the screen height. For example, a screen 1920 px
        // wide and 1080 px high with a 120 px center gives (1800, 540).
        int x = FloatingWindowUtils.getScreenWidth(owner.appContext) - owner.centerView.getWidth();
        int y = orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180 ?                 FloatingWindowUtils.getScreenHeight(owner.appContext) * 1 / 2 :                 FloatingWindowUtils.getScreenHeight(owner.appContext) * 1 / 2;
        // Only a visible center is moved: it turns transparent now, and MoveWindowTask moves it
        // and fades it back in 500 ms later.
        if (owner.centerView.isShowing() && owner.centerView.isWindowShown()) {
            owner.centerView.setWindowAlpha(0.0F);
            TaskExecutor.postDelayed(new MoveWindowTask(this, x, y), 500);
        }
    }
}
