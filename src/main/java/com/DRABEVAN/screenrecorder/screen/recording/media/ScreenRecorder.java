/*
 * Application-wide singleton that drives screen recording. start checks audio support, then either
 * calls startRecording or shows a dialog. startRecording saves and sets the mic state and requests
 * projection permission, whose result only goes to the listener. ensurePermission then starts a
 * DiskSpaceMonitor and builds a MediaMuxerWrapper with a screen encoder, plus an audio encoder
 * when audio is available. stopWithReason, forceStop and release undo this and restore the saved
 * mic state, while encoder events reach the RecordListener through EncoderCallbackAdapter.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.PermissionManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.ProjectionHolder;
import com.DRABEVAN.screenrecorder.screen.recording.media.common.AudioSupportChecker;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.AudioEncoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.MediaMuxerWrapper;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.MuxerListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.ScreenEncoder;
import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowButtonClickListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.OnWindowCancelListener;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialog;
import com.DRABEVAN.screenrecorder.screen.recording.ui.WindowDialogBuilder;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

import java.io.IOException;

public class ScreenRecorder {

    private static final String logTag = "DuRecorder";
    /**
     * Created by getInstance and cleared by release, after which getInstance builds a new
     * recorder.
     */
    private static ScreenRecorder instance = null;
    /**
     * Read directly by the helper listener classes in this package; it may be null, and each shown
     * caller checks for that.
     */
    RecordListener listener;
    Context context;
    /**
     * Holds the last reason passed to stopWithReason (0 from stop or release) and is reported to
     * the listener when the file is saved.
     */
    int stopReason;
    private String outputPath;
    private int audioSource;
    // video bit rate
    private int bitRate;
    // video size
    private int videoWidth;
    private int videoHeight;
    // video frame rate
    private int frameRate;
    // audio recording enabled
    private boolean audioEnabled;
    // is recording
    private boolean recording;
    // save mic mute state before
    private boolean savedAudioState;
    // is muted during recording
    private boolean muted = false;
    // audio recording is available
    private boolean audioAvailable = false;
    // encoder
    private MediaMuxerWrapper encoder;
    /**
     * startEncoding starts a new monitor for each recording, and both stop paths stop it.
     */
    private DiskSpaceMonitor storageMonitor;

    private WindowDialog dialog = null;


    /**
     * Passed on to the encoder through setEncoderState. startEncoding applies it to a new encoder
     * when it is non-zero, and each stop path resets it to 0.
     */
    private int pauseState;


    private MuxerListener encoderListener = new EncoderCallbackAdapter(this);

    private ScreenRecorder(Context context) {
        this.stopReason = 0;
        this.recording = false;
        this.pauseState = 0;
        this.context = context;
    }

    public static synchronized ScreenRecorder getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived singleton does not hold on to an
            // activity.
            instance = new ScreenRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Takes effect at once on a running encoder, and startEncoding applies it again after the
     * encoder starts.
     */
    public synchronized void setMuted(boolean isMuted) {
        this.muted = isMuted;
        if (encoder != null) {
            encoder.setAudioEnabled(!isMuted);
        }
    }

    public synchronized void setAudioSource(int source) {
        this.audioSource = source;
    }

    public synchronized void setBitRate(int bit) {
        this.bitRate = bit;
    }

    public synchronized void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        adjustResolution();
    }

    public synchronized void setFrameRate(int rate) {
        this.frameRate = rate;
    }

    public synchronized void setAudioEnabled(boolean isEnabled) {
        this.audioEnabled = isEnabled;
    }

    /**
     * Starts encoding with the projection PermissionManager currently holds, unless a recording is
     * already running, and always returns 0. The projection is read straight from the holder, so
     * this should follow a granted onPermissionResult(0).
     */
    public synchronized int ensurePermission() {
        if (!this.recording) {
            ProjectionHolder permissionHolder = PermissionManager.getProjectionHolder(context);
            startEncoding(permissionHolder.projection);
        }

        return 0;
    }

    public void stop() {
        this.stopWithReason(0);
    }

    /**
     * Differs from stopWithReason only in cancelling the encoder instead of stopping it and in
     * leaving stopReason unchanged.
     */
    public void forceStop() {
        if (this.recording) {
            ScreenUtils.setMicState(this.context, this.savedAudioState);
            this.storageMonitor.stopMonitoring();
            this.recording = false;
            // audioAvailable is set back to true after each stop; start checks it again before the
            // next recording.
            this.audioAvailable = true;
            this.pauseState = 0;
            if (encoder != null) {
                encoder.cancel();
                encoder = null;
            }
        }
    }

    public synchronized boolean isRecording() {
        return this.recording;
    }

    public synchronized boolean isPaused() {
        return encoder != null && encoder.isPaused();
    }

    public synchronized void pause() {
        if (encoder != null) {
            encoder.pause();
        }
    }

    public synchronized void resume() {
        if (encoder != null) {
            encoder.resume();
        }
    }

    public synchronized void setPauseState(int pauseState) {
        this.pauseState = pauseState;
        if (encoder != null) {
            encoder.setEncoderState(pauseState);
        }
    }

    /**
     * Stops any recording with reason 0, shuts down any encoder that is left, dismisses the audio
     * dialog, and clears the singleton and the context. The object must not be used afterwards
     * because its context is null.
     */
    public synchronized void release() {
        Logger.info(logTag, "release");
        if (this.recording) {
            stopWithReason(0);
        }
        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        instance = null;
        context = null;
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers in this app's process
     * get it.
     */
    static void sendMicUnavailable(Context context) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.MIC_UNAVAILABLE");
        manager.sendBroadcast(intent);
    }

    /**
     * Calls onReset first, then records at once when AudioSupportChecker reports support.
     * Otherwise the dialog decides whether to continue without an audio encoder or to stop.
     */
    public synchronized void start() {
        if (listener != null) {
            listener.onReset();
        }
        audioAvailable = AudioSupportChecker.isSupported();
        if (audioAvailable) {
            startRecording();
        } else {
            Logger.info(logTag, "checkAudio failed");
            showAudioUnavailableDialog();
        }
    }

    private void showAudioUnavailableDialog() {
        OnWindowButtonClickListener buttonListener = new AudioDialogButtonListener(this);

        OnWindowCancelListener cancelListener = new AudioDialogDismissListener(this);

        // Both buttons share one listener, which tells them apart by the which value; a touch
        // outside the dialog goes to the cancel listener.
        dialog = new WindowDialogBuilder(context)
                .setTitle(R.string.durec_audio_unavailable_dialog_title)
                .setMessage(R.string.durec_audio_unavailable_dialog_message)
                .setPositiveButton(R.string.durec_audio_unavailable_dialog_pos_btn, buttonListener)
                .setNegativeButton(R.string.durec_common_cancel, buttonListener)
                .setCanceledOnTouchOutside(true)
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
    }

    /**
     * Ignored while recording. The mic state is saved before it is changed so that both stop paths
     * can restore it.
     */
    final void startRecording() {
        if (!this.recording) {
            this.savedAudioState = ScreenUtils.getMicState(this.context);
            ScreenUtils.setMicState(this.context, this.audioEnabled);


            PermissionManager.requestPermission(this.context, new PermissionListener(this));
        }
    }

    /**
     * Keeps the shorter requested side and derives the longer one from the screen's aspect ratio.
     * Example: on a 2000x1000 display, setVideoSize(1280, 720) gives factor 2.0, so the width
     * becomes 1440. setVideoSize(720, 1280) instead changes the height to 1440.
     */
    private void adjustResolution() {
        // resize the video size based on screen size
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        // Taking the max and min makes the factor the same in either orientation.
        int displayWidth = Math.max(dm.widthPixels, dm.heightPixels);
        int displayHeight = Math.min(dm.widthPixels, dm.heightPixels);
        if (this.videoWidth >= this.videoHeight) {
            float factor = 1.0F * displayWidth / displayHeight;
            this.videoWidth = (int) (this.videoHeight * factor);
        } else {
            float factor = 1.0F * displayWidth / displayHeight;
            this.videoHeight = (int) (this.videoWidth * factor);
        }

        Logger.info(logTag, "resize to [" + videoWidth + "x" + videoHeight + "] " +
                "based on screen size [" + displayWidth + "x" + displayHeight + "]");
    }

    /**
     * recording is set and the disk monitor started before the encoder is built, so an exception
     * while building it goes to the encoder listener, which stops and reports the error.
     */
    private void startEncoding(MediaProjection mediaProjection) {
        this.recording = true;
        this.storageMonitor = new DiskSpaceMonitor(this);
        this.storageMonitor.start();

        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int dpi = metrics.densityDpi;
            // The video size is whatever adjustResolution left, and dpi comes from the resources
            // rather than from the real display metrics.
            encoder = new MediaMuxerWrapper(encoderListener);
            encoder.setOutputPath(outputPath);

            // for screen capturing
            int screenWidth = videoWidth;
            int screenHeight = videoHeight;

            ScreenEncoder screenRecorder = new ScreenEncoder(context, mediaProjection,
                    screenWidth, screenHeight, dpi, bitRate, frameRate);
            encoder.addEncoder(screenRecorder);
            if (audioAvailable) {
                encoder.addEncoder(new AudioEncoder(44100, true));
            }
            if (pauseState != 0) {
                encoder.setEncoderState(pauseState);
            }
            // The encoder is started and the mute setting applied only after prepare succeeds.
            if (encoder.prepare()) {
                encoder.start();
                encoder.setAudioEnabled(!muted);
            }
        } catch (Exception e) {
            Logger.error(logTag, "startScreenRecord:", e);
            encoderListener.onError(e);
        }
    }

    /**
     * Does nothing unless a recording is running, so repeated calls keep the first reason.
     * Otherwise it restores the saved mic state, stops the disk monitor, stores the reason and
     * stops the encoder; onFileSaved in EncoderCallbackAdapter reads this reason.
     */
    public synchronized void stopWithReason(int reason) {
        if (this.recording) {
            ScreenUtils.setMicState(this.context, this.savedAudioState);
            this.storageMonitor.stopMonitoring();
            this.stopReason = reason;
            this.recording = false;
            this.audioAvailable = true;
            this.pauseState = 0;
            if (encoder != null) {
                encoder.stop();
                encoder = null;
            }
        }
    }

    /**
     * The helper classes read listener when each event arrives, so a new listener receives all
     * later events.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
}
