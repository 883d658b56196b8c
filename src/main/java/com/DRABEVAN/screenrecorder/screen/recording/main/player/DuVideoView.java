/*
 * Plays a single video on this view's surface. setVideoPath stores the uri and calls openVideo,
 * which builds a fresh MediaPlayer, attaches one helper listener object per event and prepares it
 * asynchronously. start, pause and seekTo act on the player only in a playback state. Otherwise
 * they record what was asked in targetState or seekWhenPrepared. release and stopPlayback drop the
 * player, and resume rebuilds it from the stored uri.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * A SurfaceView that plays one video through android.media.MediaPlayer, in the manner of
 * android.widget.VideoView. The player is opened once both a uri and a surface exist (see
 * VideoSurfaceCallback). States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
 * 5 playback completed; targetState holds the state asked for before the player could reach it.
 */
public class DuVideoView extends SurfaceView {
    private static final String TAG = "DuLocalVideoView";

    Context context;
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    /**
     * currentState is the state the player has reached. targetState is what start or pause last
     * asked for, and release(false) leaves it in place.
     */
    int currentState = 0;
    int targetState = 0;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Position in ms that seekTo stored while the player could not seek. setVideoPath resets it to
     * 0 for a new source.
     */
    int seekWhenPrepared;
    int currentBufferPercentage;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;
    private Uri uri;
    /**
     * Kept as a field so the catch in openVideo reports a failure through the same object that the
     * MediaPlayer uses for its errors.
     */
    private final MediaPlayer.OnErrorListener errorHandler = new VideoErrorListener(this);

    public DuVideoView(Context context) {
        super(context);
        init(context);
    }

    public DuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        getHolder().addCallback(new VideoSurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Keeps the video's aspect ratio inside the space offered, as VideoView does.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        // While the video size is still 0x0, the default sizes are used unchanged. Example: a
        // 1920x1080 video offered 1080x1080 gives 1920*1080 > 1080*1080, so the height becomes
        // 1080*1080/1920 = 607 (integer division) and the width stays 1080.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            if (this.videoWidth * height > width * this.videoHeight) {
                height = width * this.videoHeight / this.videoWidth;
            } else if (this.videoWidth * height < width * this.videoHeight) {
                width = height * this.videoWidth / this.videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoPath(String path) {
        this.uri = Uri.parse(path);
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing until both the uri and the surface are there; the surface callback calls it
     * again once the surface is created.
     */
    void openVideo() {
        if (this.uri == null || this.surfaceHolder == null) {
            return;
        }
        // Any earlier player is torn down first. false keeps targetState, so a start or pause
        // asked for before the reopen is not lost.
        release(false);
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            this.mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
            this.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            this.mediaPlayer.setOnErrorListener(errorHandler);
            this.mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
            this.mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
            this.currentBufferPercentage = 0;
            this.mediaPlayer.setDataSource(this.context, this.uri);
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.prepareAsync();
            // State 1 is set only after prepareAsync returns. If any call above throws, the catch
            // runs instead, with mediaPlayer possibly created but not prepared.
            this.currentState = 1;
        } catch (Exception e) {
            Logger.warn(TAG, "Unable to open content: " + this.uri, e);
            this.errorHandler.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void release(boolean clearTargetState) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            // Only release(true) forgets targetState. openVideo and suspend both pass false.
            if (clearTargetState) {
                this.targetState = 0;
            }
        }
    }

    private boolean isInPlaybackState() {
        // States 2 to 5 (prepared, playing, paused, completed) count as playback states. -1, 0 and
        // 1 do not.
        return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0
                && this.currentState != 1;
    }

    public void start() {
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
        }
        // Set even when the player cannot start yet, so the request is recorded.
        this.targetState = 3;
    }

    public void pause() {
        if (isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.currentState = 4;
        }
        // The player is paused only if it is actually playing, but targetState becomes 4 in every
        // case.
        this.targetState = 4;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            this.mediaPlayer.seekTo(msec);
            this.seekWhenPrepared = 0;
        } else {
            // Example: seekTo(5000) while preparing stores 5000 here. In a playback state the seek
            // goes straight to the player and the stored value is cleared to 0.
            this.seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    /** -1 until the player is prepared. */
    public int getDuration() {
        return isInPlaybackState() ? this.mediaPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        // Returns the last buffering percent recorded, or 0 when there is no player.
        return this.mediaPlayer != null ? this.currentBufferPercentage : 0;
    }

    public void stopPlayback() {
        if (this.mediaPlayer != null) {
            // Unlike suspend, this stops the player and clears both states, so a later resume does
            // not bring back an earlier start request.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;
        }
    }

    /** Releases the player but keeps the target state, so resume() can open it again. */
    public void suspend() {
        release(false);
    }

    public void resume() {
        // Reopens from the stored uri. It does nothing if no uri has been set or the surface is
        // gone.
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Only stored here. openVideo installs its own listener objects on the MediaPlayer.
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
