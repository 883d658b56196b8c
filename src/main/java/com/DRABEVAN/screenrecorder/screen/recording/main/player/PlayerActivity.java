/*
 * Full-screen activity that plays one video file, given by the "path" extra, in the
 * BaseMediaPlayer view and wires that view's callbacks to small listener classes. On entry,
 * orientation follows the video's width and height. While the activity is in the foreground, the
 * recorder's floating window is hidden; it is brought back on stop if it was showing at creation
 * and no recording is running. onPause saves the position and play state and onStart restores
 * them, and the share flow reuses that same pair. A rate dialog may be offered on destroy when the
 * activity was opened from a notification and no trim was started.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.rate.RateDialogHelper;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

public class PlayerActivity extends BaseActivity implements OnControllerVisibilityChangedListener {
    BaseMediaPlayer player;
    String path;
    String from;
    boolean trimStarted;
    /**
     * Written by savePosition and read by resumePlayback; a saved position of 0 means nothing is
     * restored, even if the video was playing.
     */
    private int savedPosition;
    private boolean wasPlaying;
    /**
     * Refreshed on every onStart, so restoreFloatingWindow sees the recording state from the last
     * time the activity became visible.
     */
    private boolean recording = false;
    /**
     * Read only once in onCreate, so the window is restored only if it was showing when the
     * activity was first created.
     */
    private boolean floatingWindowShown = false;
    private boolean cameraActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor flags are set before the layout is inflated, and the controller visibility
        // callback later switches them between the two states.
        setFullscreen(true);
        setContentView(R.layout.durec_player_activity);
        getWindow().addFlags(1024);
        getWindow().addFlags(128);
        Intent intent = getIntent();
        // A missing intent or an empty path ends the activity before any player is looked up, so
        // every later method can assume a path.
        if (intent == null) {
            finish();
            return;
        }
        String str = "path";
        String path = intent.getStringExtra(str);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        this.path = path;
        this.from = intent.getStringExtra("from");
        // Missing extras default to 0, and 0 >= 0 picks the first orientation branch.
        setOrientationByVideoSize(intent.getIntExtra("width", 0), intent.getIntExtra("height", 0));
        DuRecorderApplication app = DuRecorderApplication.getInstance();
        // The floating window state is captured here, before onStart hides the window, so it
        // reflects what the user had open.
        this.floatingWindowShown = FloatingWindowManager.getInstance(app).isCenterShown();
        app = DuRecorderApplication.getInstance();
        this.cameraActive = FloatingWindowManager.getInstance(app).isCameraActive();
        initPlayer();
    }

    private void initPlayer() {
        this.player = (BaseMediaPlayer) findViewById(R.id.media_player);
        this.player.setVideoPath(this.path);
        // Playback starts before the listeners are attached; the callbacks are registered right
        // after in the same call.
        this.player.start();
        this.player.setOnMediaControllerVisibilityListener(this);
        this.player.setOnErrorListener(new PlayerErrorListener(this));
        this.player.setOnBackClickListener(new PlayerBackListener(this));
        this.player.setOnCutVideoClickListener(new PlayerTrimListener(this));
        this.player.setOnShareVideoClickListener(new PlayerShareListener(this));
        this.player.setOnCompletionListener(new PlayerCompletionListener(this));
        // Runs after the player view is found because the margins are applied to the controller's
        // own layout params.
        updateControllerMargins();
    }

    // Keeps the media controller clear of the navigation bar.
    private void updateControllerMargins() {
        // The y component is used as the bar's thickness in both orientations: bottom margin in
        // portrait, right margin otherwise. Null params leave the layout untouched.
        int i = ScreenUtils.getNavigationBarSize(DuRecorderApplication.getInstance()).y;
        FrameLayout.LayoutParams mediaControllerLayoutParams = this.player.getMediaControllerLayoutParams();
        if (mediaControllerLayoutParams != null) {
            if (ScreenUtils.isPortrait(this)) {
                mediaControllerLayoutParams.setMargins(0, 0, 0, i);
            } else {
                mediaControllerLayoutParams.setMargins(0, 0, i, 0);
            }
        }
    }

    // 3847 additionally hides the status and navigation bars in immersive mode.
    private void setFullscreen(boolean show) {
        // true selects 1792 and false selects 3847; onControllerVisibilityChanged picks true when
        // the controller shows and false when it hides.
        int i = show ? 1792 : 3847;
        getWindow().getDecorView().setSystemUiVisibility(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The position is restored before the floating window check; both also run on the first
        // start, when savedPosition is still 0 and nothing is seeked.
        resumePlayback();
        hideFloatingWindow();
    }

    final void resumePlayback() {
        // Example: paused at 12000 ms while playing gives seekTo(12000) and then start(); paused
        // at 0 skips both.
        if (this.savedPosition > 0) {
            this.player.seekTo(this.savedPosition);
            if (this.wasPlaying) {
                this.player.start();
            }
        }
    }

    private void hideFloatingWindow() {
        this.recording = FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isRecording();
        // Only hides a window that was showing at creation, and never while a recording is
        // running.
        if (!this.recording && this.floatingWindowShown) {
            FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).hideWindow(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        savePosition();
    }

    final void savePosition() {
        // Position and play state are read before pause(), otherwise wasPlaying would always be
        // false.
        this.savedPosition = this.player.getCurrentPosition();
        this.wasPlaying = this.player.isPlaying();
        this.player.pause();
    }

    private void restoreFloatingWindow() {
        // Mirrors hideFloatingWindow, and also checks that the window is not already showing, so
        // it is not shown twice.
        if (!this.recording && this.floatingWindowShown
                && !FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isCenterShown()) {
            FloatingWindowManager fm = FloatingWindowManager.getInstance(DuRecorderApplication.getInstance());
            // Uses the camera state captured in onCreate and the same "player" tag that
            // getActivityAlias returns.
            fm.showWithOptions(false, this.cameraActive, "player");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The window is restored only when isFinishOnQuit() is false.
        if (!isFinishOnQuit()) {
            restoreFloatingWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
        }
        // trimStarted is set by PlayerTrimListener before it finishes the activity, so leaving for
        // the trim screen never shows the rate dialog.
        if (!this.trimStarted) {
            if (TextUtils.equals(this.from, "notification")) {
                RateDialogHelper.showIfNeeded(DuRecorderApplication.getInstance());
            }
        }
    }

    @Override
    public void finish() {
        // The player is released as soon as finish is called, before the activity is torn down.
        if (this.player != null) {
            this.player.release();
        }
        super.finish();
    }

    private void setOrientationByVideoSize(int width, int height) {
        // Example: 1920x1080 or a square video gives orientation 0; 1080x1920 gives 1.
        if (width >= height) {
            setRequestedOrientation(0);
        } else {
            setRequestedOrientation(1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindow().getDecorView().invalidate();
        // Re-run on rotation because the navigation bar moves between the bottom and the side.
        updateControllerMargins();
    }

    @Override
    public void onControllerVisibilityChanged(int visibility) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE; any other value leaves the system UI flags
        // as they are.
        if (visibility == 0) {
            setFullscreen(true);
        } else if (visibility == 4) {
            setFullscreen(false);
        }
    }

    final void reportShare() {
        EventReporter.getInstance().reportEvent("record_details", "share", "player");
    }

    final void reportTrim() {
        EventReporter.getInstance().reportEvent("local_details", "trim_enter", "player");
    }

    public static void start(Context context, String path, int width, int height, String from) {
        Intent i = new Intent(context, PlayerActivity.class);
        // These extra keys must match the names onCreate reads: path, width, height and from.
        i.putExtra("path", path);
        i.putExtra("width", width);
        i.putExtra("height", height);
        i.putExtra("from", from);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        i.setFlags(335544320);
        context.startActivity(i);
    }

    @Override
    public String getActivityAlias() {
        return "player";
    }
}
