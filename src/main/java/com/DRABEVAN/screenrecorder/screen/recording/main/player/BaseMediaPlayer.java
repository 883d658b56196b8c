/*
 * Wraps a video view and a controller overlay, keeping a state code, the controller's visibility
 * flag and a main-looper handler in step. Play, pause, stop, completion and controller clicks pass
 * through start, pause, showControllerFor and hideController, which post or drop the handler
 * messages. The progress loop starts on start or a controller show, and the hide message is queued
 * only while playing. Seeks go through performSeek and seekVideoTo, the hooks a subclass
 * overrides, and each button listener setter also switches its button's visibility.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * A video player view: a DuVideoView with a MediaControllerView overlay, shown and hidden by
 * touch. currentState is 0 idle, 1 paused, 2 playing (or asked to play while preparing), 3
 * playback completed. Handler message 1 hides the controller, message 2 is the 200 ms progress
 * loop (PlayerHandlerCallback). PreviewVideoPlayer overrides the seek and progress hooks to play
 * only the trimmed snippets.
 */
public class BaseMediaPlayer extends FrameLayout {
    /**
     * Delay in ms before showController hides the controller, applied only while playing.
     */
    private static final int CONTROLLER_TIMEOUT = 3000;

    protected DuVideoView videoView;
    protected MediaControllerView mediaController;
    /**
     * Starts idle; in this class only start sets 2, only onPlayCompleted sets 3, and release and
     * stopPlayback return it to 0.
     */
    protected int currentState = 0;
    /**
     * While true, updateProgress leaves the time label unchanged.
     */
    protected boolean dragging;
    protected Handler handler;
    /**
     * The logical visibility, flipped when a show or fade begins, so the visibility listener hears
     * once per change.
     */
    boolean controllerShowing;
    OnPlaybackCompletedListener onCompletionListener;
    OnPlayerErrorListener onErrorListener;
    OnMediaErrorListener onInfoListener;
    private OnBackClickListener backClickListener;
    private OnCutVideoClickListener cutVideoClickListener;
    private OnShareVideoClickListener shareVideoClickListener;
    private OnPlayerPauseListener saveClickListener;
    private OnControllerVisibilityChangedListener visibilityListener;
    private ObjectAnimator hideAnimator;
    /**
     * Position saved by stopPlayback and restored by resume.
     */
    private int stoppedPosition;

    public BaseMediaPlayer(Context context) {
        this(context, null);
    }

    public BaseMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The video view is added before the controller, so the FrameLayout draws the controller
        // on top.
        this.videoView = new DuVideoView(context);
        addView(this.videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.mediaController = new MediaControllerView(context);
        addView(this.mediaController, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.videoView.setOnPreparedListener(new MediaPreparedListener(this));
        this.videoView.setOnCompletionListener(new MediaCompletionListener(this));
        this.videoView.setOnErrorListener(new MediaErrorListener(this));
        this.videoView.setOnInfoListener(new MediaInfoListener(this));
        setOnTouchListener(new PlayerTouchListener(this));
        this.mediaController.setControlListener(new ControllerSeekBarListener(this));
        this.mediaController.setOnButtonClickListener(new ControllerButtonListener(this));
        // Bound to the main looper, so the hide and progress messages are handled on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper(), new PlayerHandlerCallback(this));
        // Fades the controller from opaque to transparent over 300 ms.
        this.hideAnimator = ObjectAnimator.ofFloat(this.mediaController, "alpha", 1f, 0f);
        this.hideAnimator.setDuration(300L);
        this.hideAnimator.addListener(new ControllerHideAnimatorListener(this));
        // True from the start because the controller is added visible.
        this.controllerShowing = true;
    }

    public void setVideoPath(String path) {
        this.videoView.setVideoPath(path);
    }

    /**
     * The state becomes 2 at once, even while the video is still preparing.
     */
    public void start() {
        this.videoView.start();
        this.currentState = 2;
        this.mediaController.setPlayState(PlaybackState.PLAY);
        // Removing before sending keeps a single progress loop queued, e.g. two start calls in a
        // row still leave one message 2.
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
    }

    public void pause() {
        this.videoView.pause();
        // Only a playing player becomes paused; an idle or completed state is kept.
        if (this.currentState == 2) {
            this.currentState = 1;
        }
        this.mediaController.setPlayState(PlaybackState.PAUSE);
        // Stops the progress loop.
        this.handler.removeMessages(2);
    }

    /** A position on the player's own timeline; PreviewVideoPlayer maps it onto the file. */
    public void seekTo(int position) {
        performSeek(position);
    }

    protected void performSeek(int position) {
        seekVideoTo(position);
    }

    /** A position in the video file. */
    protected void seekVideoTo(int position) {
        this.videoView.seekTo(position);
    }

    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }

    public int getDuration() {
        return this.videoView.getDuration();
    }

    /** True while playing, and while preparing once start() was asked for. */
    public boolean isPlaying() {
        return this.currentState == 2;
    }

    /** Releases the MediaPlayer; safe to call more than once. */
    public void release() {
        // A null token removes every queued message and callback, stopping both the hide and the
        // progress loops.
        this.handler.removeCallbacksAndMessages(null);
        this.videoView.stopPlayback();
        this.currentState = 0;
    }

    /** Releases the MediaPlayer and keeps the position; resume() opens the video there again. */
    public void stopPlayback() {
        // Taken from the video view before it is stopped.
        this.stoppedPosition = this.videoView.getCurrentPosition();
        this.handler.removeMessages(2);
        this.videoView.stopPlayback();
        this.currentState = 0;
        this.mediaController.setPlayState(PlaybackState.STOP);
    }

    public void resume() {
        // Uses seekVideoTo, not seekTo, because stoppedPosition came from the video view and is
        // already a file position. The player is left paused until start is called.
        this.videoView.resume();
        seekVideoTo(this.stoppedPosition);
        this.currentState = 1;
    }

    /** Shows the paused player again after it was set aside (e.g. a cancelled cut). */
    public void restorePlayback() {
        this.mediaController.setPlayState(PlaybackState.PAUSE);
        updateProgress();
        showControllerFor(0);
    }

    /** Back to the start, paused, with the controller showing. */
    public void resetPlayback() {
        // pause only moves state 2 to 1, so the next line forces 1 also from idle or completed.
        pause();
        this.currentState = 1;
        // Goes through performSeek, so a subclass maps 0 onto its own start.
        seekTo(0);
        // The bar and time are reset directly rather than waiting for the progress loop.
        this.mediaController.setProgress(0, this.videoView.getBufferPercentage());
        this.mediaController.updateTime(0, getDuration());
        showControllerFor(0);
    }

    /** Stays at the end, paused, with the controller showing. */
    public void onPlayCompleted() {
        // Removing message 1 drops a pending hide, and removing message 2 stops the loop before
        // the controller is shown.
        this.currentState = 3;
        this.handler.removeMessages(2);
        this.handler.removeMessages(1);
        onPlaybackStopped();
        this.mediaController.setPlayState(PlaybackState.PAUSE);
        // Both read full, e.g. 10000 of 10000 ms for a 10 s video.
        this.mediaController.updateTime(getDuration(), getDuration());
        this.mediaController.setProgress(getDuration(), this.videoView.getBufferPercentage());
    }

    /** Playback stopped at an end: the controller stays up. */
    protected void onPlaybackStopped() {
        showControllerFor(0);
    }

    public void showController() {
        showControllerFor(CONTROLLER_TIMEOUT);
    }

    /** Shows the controller and restarts the progress loop; 0 keeps it up, else it hides after ms. */
    public void showControllerFor(int ms) {
        // The fade is cancelled before alpha and visibility are restored, so its end callback
        // cannot leave the controller invisible.
        this.hideAnimator.cancel();
        this.mediaController.setAlpha(1f);
        this.mediaController.setVisibility(View.VISIBLE);
        // Clears any pending hide and restarts the loop so only one of each is queued.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
        // e.g. showController on a paused player keeps it up past the 3000 ms, since no hide is
        // queued.
        if (ms > 0 && isPlaying()) {
            this.handler.sendEmptyMessageDelayed(1, ms);
        }
        if (!this.controllerShowing) {
            this.controllerShowing = true;
            notifyControllerVisibility(View.VISIBLE);
        }
    }

    /** Fades the controller out; ControllerHideAnimatorListener makes it INVISIBLE at the end. */
    public void hideController() {
        // A pending timed hide is dropped; the progress messages keep running.
        this.handler.removeMessages(1);
        if (this.controllerShowing) {
            this.controllerShowing = false;
            // The flag and the listener change when the fade starts, not when it ends.
            this.hideAnimator.start();
            notifyControllerVisibility(View.INVISIBLE);
        }
    }

    private void notifyControllerVisibility(int visibility) {
        if (this.visibilityListener != null) {
            this.visibilityListener.onControllerVisibilityChanged(visibility);
        }
    }

    protected void updateProgress() {
        // Skipped during a drag so the label keeps the dragged time set by
        // onSeekBarProgressChanged.
        if (!this.dragging) {
            this.mediaController.updateTime(getCurrentPosition(), getDuration());
        }
    }

    /**
     * Hook called by the progress loop; a subclass overrides it to report its own timeline.
     */
    protected void onProgressTick() {
        this.mediaController.setProgress(getCurrentPosition(), this.videoView.getBufferPercentage());
    }

    void onPlayClick() {
        // Now playing, so showController queues the 3000 ms auto-hide.
        start();
        showController();
    }

    void onPauseClick() {
        pause();
        // 0 keeps the controller up while paused.
        showControllerFor(0);
    }

    void onPreviousClick() {
        seekTo(0);
    }

    void onNextClick() {
        seekTo(getDuration());
    }

    void onStopClick() {
        pause();
        // Unlike resetPlayback, the state is not forced and the bar and time are not reset here.
        seekTo(0);
    }

    void onSeekBarProgressChanged(int progress) {
        // performSeek applies any subclass mapping; the label shows the bar's value at once.
        performSeek(progress);
        this.mediaController.updateTime(progress, getDuration());
    }

    /** Clicks on the controller's back, share, trim and save buttons. */
    void onControllerButtonClick(int id) {
        // Each button acts only when its listener is set; the save button calls onPlayerPause.
        if (id == R.id.durec_player_back && this.backClickListener != null) {
            this.backClickListener.onBackClick();
        } else if (id == R.id.durec_player_share && this.shareVideoClickListener != null) {
            this.shareVideoClickListener.onShareVideoClick();
        } else if (id == R.id.durec_player_trim && this.cutVideoClickListener != null) {
            this.cutVideoClickListener.onCutVideoClick();
        } else if (id == R.id.durec_player_save && this.saveClickListener != null) {
            this.saveClickListener.onPlayerPause();
        }
    }

    public FrameLayout.LayoutParams getMediaControllerLayoutParams() {
        // The cast matches the FrameLayout.LayoutParams given to the controller in the
        // constructor.
        return (FrameLayout.LayoutParams) this.mediaController.getLayoutParams();
    }

    public void setOnMediaControllerVisibilityListener(OnControllerVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    public void setOnErrorListener(OnPlayerErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(OnPlaybackCompletedListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setOnCutVideoClickListener(OnCutVideoClickListener listener) {
        this.cutVideoClickListener = listener;
        // The button shows only while a listener is set, so passing null hides it.
        this.mediaController.setButtonVisible(R.id.durec_player_trim, listener != null);
    }

    public void setOnShareVideoClickListener(OnShareVideoClickListener listener) {
        this.shareVideoClickListener = listener;
        this.mediaController.setButtonVisible(R.id.durec_player_share, listener != null);
    }

    public void setOnSaveBtnClickListener(OnPlayerPauseListener listener) {
        this.saveClickListener = listener;
        this.mediaController.setButtonVisible(R.id.durec_player_save, listener != null);
    }
}
