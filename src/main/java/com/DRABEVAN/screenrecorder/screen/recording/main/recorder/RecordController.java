/*
 * Coordinates a ScreenRecorder, a countdown window, screen-off and language receivers and an
 * orientation listener around a list of RecordEventListener objects. The recorder reports into the
 * RecordListener methods here, which fan each event out to the listeners under the list's lock;
 * helper classes in this package call back through package-private members. Start, stop, pause,
 * resume and cancel are synchronized and act only when the recorder's state calls for it. release
 * tears this down and clears the singleton.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoFileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown.CountdownWindow;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.countdown.NoSpaceDialog;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.ScreenCapture;
import com.DRABEVAN.screenrecorder.screen.recording.media.ScreenRecorder;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.DeviceUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.SpaceStatus;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RecordController implements RecordListener {
    /**
     * Every read and write synchronizes on this list, including in BitmapForwarder and
     * OrientationListener. Callbacks run while the lock is held, so a listener that adds or
     * removes itself inside a callback would make the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    final List listeners;
    /**
     * release sets this to null; isRecording, isPaused, cancelRecord and onScreenOff check for
     * that, while startRecord, stopRecord, pauseRecord, resumeRecord, setMuted and
     * onConfigurationChanged expect it to be set.
     */
    ScreenRecorder mediaRecorder;
    /**
     * Display rotation last reported to listeners, written by both OrientationListener and
     * onConfigurationChanged, so each rotation change is reported once by whichever path sees it
     * first.
     */
    int lastRotation;
    private int orientation;
    private final Context context;
    /**
     * Starts as the configured value; configMediaRecorder replaces it with 3 for portrait and 2
     * otherwise. onConfigurationChanged handles rotation only while it is 2 or 3.
     */
    private int videoOrientation;
    private CountdownWindow floatWindow;
    private RecordConfig recordConfig;
    private ScreenCapture permissionRequester;
    /**
     * Locale last passed to listeners by onConfigurationChanged, used to detect a change.
     */
    private Locale locale;
    private BroadcastReceiver screenOffReceiver;
    private OrientationListener orientationListener;
    private BroadcastReceiver languageReceiver;
    Display display;
    private static RecordController instance = null;

    private RecordController(Context context1) {
        this.listeners = new ArrayList();
        this.videoOrientation = 0;
        this.orientation = 0;
        // Both receivers must exist before init, because init registers the language receiver at
        // once.
        this.screenOffReceiver = new ScreenOffReceiver(this);
        this.languageReceiver = new LanguageChangeReceiver(this);
        this.context = context1;
        this.init();
    }

    /**
     * A listener already present is removed and appended again, so it is never held twice and
     * moves to the end: with [A, B], adding A gives [B, A] and A is notified last.
     */
    public void addListener(RecordEventListener listener) {
        synchronized (this.listeners) {
            if(this.listeners.contains(listener)) {
                this.listeners.remove(listener);
            }

            this.listeners.add(listener);
        }
    }

    public void removeListener(RecordEventListener listener) {
        synchronized (this.listeners) {
            if(this.listeners.contains(listener)) {
                this.listeners.remove(listener);
            }

        }
    }

    @Override
    public void onStart() {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onStart();
            }

        }
    }

    /**
     * The screen-off receiver is unregistered before listeners hear of the finished video; onStop
     * and onError do the same.
     */
    @Override
    public void onVideoReady(int state, String videoPath, long recordTime) {
        this.unregisterScreenOffReceiver();
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onVideoReady(state, videoPath, recordTime);
            }

        }
    }

    @Override
    public void onPause() {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onPause();
            }

        }
    }

    @Override
    public void onResume() {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onResume();
            }

        }
    }

    @Override
    public void onStop() {
        this.unregisterScreenOffReceiver();
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onStop();
            }

        }
    }

    @Override
    public void onProgress(long recordTime) {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onProgress(recordTime);
            }

        }
    }

    @Override
    public void onError(int errorState) {
        this.unregisterScreenOffReceiver();
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onError(errorState);
            }

        }
    }

    @Override
    public void onReset() {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onReset();
            }

        }
    }

    /**
     * Listeners hear the code first; only code 0 then goes on to handleRecordFailure.
     */
    @Override
    public void onPermissionResult(int code) {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onPermissionResult(code);
            }
        }

        if(code == 0) {
            this.handleRecordFailure();
        }

    }

    /**
     * Double-checked creation under the class lock. The context from the first call is kept until
     * release clears the instance, so later calls ignore their argument.
     */
    public static RecordController getInstance(Context context) {
        if(instance == null) {
            synchronized (RecordController.class) {
                if(instance == null) {
                    instance = new RecordController(context);
                }
            }
        }

        return instance;
    }

    /**
     * Only SpaceStatus.SUPPORT passes. NO_SDCARD shows a long toast and NO_SPACE shows the
     * NoSpaceDialog; any other status fails without telling the user.
     */
    private boolean checkStorage() {
        SpaceStatus status = DeviceUtils.checkStorage();
        boolean ok = status == SpaceStatus.SUPPORT;
        if(!ok) {
            switch(status) {
                case NO_SDCARD:
                    this.showToast(R.string.durec_no_sdcard);
                    break;
                case NO_SPACE:
                    this.showNoSpaceDialog();
                    break;
                default:
                    break;
            }
        }

        return ok;
    }

    private void showToast(int resId) {
        ToastUtil.showLongToast(this.context, resId);
    }

    private void showNoSpaceDialog() {
        (new NoSpaceDialog(this.context)).show();
    }

    /**
     * Shows the countdown window with the stored error value and tells listeners onRecordStarted;
     * when the countdown ends, FloatWindowStopCallback leads to onFloatWindowStop.
     */
    private void handleStorageRecovery(int errorCode) {
        this.floatWindow.show(errorCode);
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onRecordStarted();
            }

        }
    }

    /**
     * Listeners get onRecordResumed before the screen-off receiver is registered and the delayed
     * task is posted.
     */
    final void onFloatWindowStop() {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onRecordResumed();
            }

        }

        this.scheduleRelease();
    }

    /**
     * Registers the screen-off receiver first, then posts DelayedReleaseTask to run after 100 ms;
     * the stop, error and video-ready callbacks unregister the receiver again.
     */
    private void scheduleRelease() {
        this.registerScreenOffReceiver();
        TaskExecutor.postDelayed(new DelayedReleaseTask(this), 100);
    }

    /**
     * Returns 3 when the storage check fails and 0 otherwise, including when a recording is
     * already running, in which case nothing is reconfigured. Settings and a new output path are
     * applied before start, so each recording gets its own file and the current config.
     */
    public synchronized int startRecord() {
        Logger.debug("DuRecordService", "startRecord");
        int result = 0;
        if(!this.mediaRecorder.isRecording()) {
            if(!this.checkStorage()) {
                return 3;
            }

            this.configMediaRecorder();
            this.mediaRecorder.setOutputPath(VideoFileUtils.newVideoFilePath());
            this.mediaRecorder.start();
        }

        return result;
    }

    /**
     * Each call hands a new BitmapForwarder to the shared ScreenCapture, which is created on the
     * first call; its result reaches listeners through onFrame. The return value is always 0.
     */
    public synchronized int requestPermission() {
        if(this.permissionRequester == null) {
            this.permissionRequester = new ScreenCapture(this.context);
        }

        this.permissionRequester.capture(new BitmapForwarder(this));
        return 0;
    }

    /**
     * Stops only a running recording and returns true either way, so the result does not tell
     * whether anything stopped.
     */
    public synchronized boolean stopRecord() {
        Logger.debug("DuRecordService", "stopRecord");
        if(this.mediaRecorder.isRecording()) {
            Logger.debug("DuRecordService", "stopRecord in");
            this.mediaRecorder.stop();
            Logger.debug("DuRecordService", "stopRecord out");
        }

        return true;
    }

    public synchronized void resumeRecord() {
        if(this.mediaRecorder.isPaused()) {
            this.mediaRecorder.resume();
        }

    }

    public synchronized void pauseRecord() {
        if(!this.mediaRecorder.isPaused()) {
            this.mediaRecorder.pause();
        }

    }

    /**
     * Unlike stopRecord, this tolerates a released controller and uses forceStop; it also always
     * returns true.
     */
    public synchronized boolean cancelRecord() {
        if(this.mediaRecorder != null && this.mediaRecorder.isRecording()) {
            this.mediaRecorder.forceStop();
        }

        return true;
    }

    public synchronized boolean isPaused() {
        return this.mediaRecorder != null && this.mediaRecorder.isPaused();
    }

    /**
     * Takes the settings to record with; startRecord reads them again on every start.
     */
    public synchronized void setConfig(RecordConfig config) {
        this.recordConfig = config;
    }

    public synchronized boolean isRecording() {
        return this.mediaRecorder != null && this.mediaRecorder.isRecording();
    }

    public synchronized void setMuted(boolean mute) {
        this.mediaRecorder.setMuted(mute);
    }

    /**
     * Order matters: recordConfig is read before videoOrientation, the recorder's listener is set
     * to this controller so its events reach the RecordListener methods above, and display is
     * fetched before the orientation listener is enabled because enable reads its rotation.
     */
    private void init() {
        this.orientation = this.context.getResources().getConfiguration().orientation;
        this.recordConfig = RecordConfig.getInstance(this.context);
        this.videoOrientation = this.recordConfig.getVideoOrientation();
        this.locale = this.context.getResources().getConfiguration().locale;
        this.mediaRecorder = ScreenRecorder.getInstance(this.context);
        this.mediaRecorder.setListener(this);
        this.floatWindow = new CountdownWindow(this.context);
        this.floatWindow.setListener(new FloatWindowStopCallback(this));
        this.display = ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay();
        this.orientationListener = new OrientationListener(this, this.context);
        this.orientationListener.enable();
        this.registerLanguageReceiver();
    }

    /**
     * Derives videoOrientation from the current configuration (Configuration.ORIENTATION_PORTRAIT
     * is 1), saves it into recordConfig, then copies bit rate, size, frame rate and audio settings
     * into the recorder. Example: in landscape the orientation is 2, so videoOrientation becomes 2
     * and setPauseState receives 2.
     */
    private void configMediaRecorder() {
        this.orientation = this.context.getResources().getConfiguration().orientation;
        if(this.orientation == 1) {
            this.videoOrientation = 3;
        } else {
            this.videoOrientation = 2;
        }

        this.recordConfig.setVideoOrientation(this.videoOrientation);
        // Index 0 is passed as the width and index 1 as the height.
        int[] videoSize = this.recordConfig.getVideoSize(true);
        boolean audioEnabled = this.recordConfig.isAudioOn();
        int bitRate = this.recordConfig.getBitRate(true);
        int frameRate = this.recordConfig.getFrameRate(true);
        Logger.debug("DuRecordService", "configMediaRecorder w:" + videoSize[0] + " h:" + videoSize[1] + " br:" + bitRate + " vo:" + this.videoOrientation + " fr:" + frameRate + " audioON:" + audioEnabled);
        this.mediaRecorder.setBitRate(bitRate);
        this.mediaRecorder.setVideoSize(videoSize[0], videoSize[1]);
        this.mediaRecorder.setFrameRate(frameRate);
        this.mediaRecorder.setAudioSource(this.recordConfig.getAudioSource());
        this.mediaRecorder.setAudioEnabled(this.recordConfig.isAudioEnabled());
        if(this.videoOrientation == 2 || this.videoOrientation == 3) {
            this.mediaRecorder.setPauseState(this.orientation);
        }

    }

    /**
     * A positive storage error from the config goes through the countdown window; zero or a
     * negative value goes straight to scheduleRelease.
     */
    private void handleRecordFailure() {
        int error = this.recordConfig.getStorageError();
        if(error > 0) {
            this.handleStorageRecovery(error);
        } else {
            this.scheduleRelease();
        }

    }

    /**
     * The recorder's listener is detached and the list cleared first, so callbacks caused by the
     * stop below find no listeners here. The screen-off receiver is unregistered only when a
     * recording was stopped; the orientation listener, if present, and the language receiver are
     * removed, and instance is cleared so getInstance starts over.
     */
    public void release() {
        Logger.debug("DuRecordService", "release ...");
        if(this.mediaRecorder != null) {
            this.mediaRecorder.setListener((RecordListener)null);
            synchronized (this.listeners) {
                if(this.listeners.size() > 0) {
                    this.listeners.clear();
                }
            }

            if(this.mediaRecorder.isRecording()) {
                this.mediaRecorder.stop();
                this.unregisterScreenOffReceiver();
            }

            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }

        if(this.orientationListener != null) {
            this.orientationListener.disable();
            this.orientationListener = null;
        }

        this.unregisterLanguageReceiver();
        instance = null;
    }

    /**
     * Rotation handling runs only while videoOrientation is 2 or 3 and the configuration
     * orientation has changed. Listeners get onSizeChanged only if the display rotation also
     * differs from lastRotation, so a rotation OrientationListener already reported is not sent
     * again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if(this.videoOrientation == 2 || this.videoOrientation == 3) {
            if(newConfig.orientation != this.orientation) {
                this.orientation = newConfig.orientation;
                this.mediaRecorder.setPauseState(this.orientation);
                synchronized (this.listeners) {
                    int rotation = this.display.getRotation();
                    if(rotation != this.lastRotation) {
                        Iterator iterator = this.listeners.iterator();

                        while(iterator.hasNext()) {
                            RecordEventListener listener = (RecordEventListener)iterator.next();
                            // -1 equals OrientationEventListener.ORIENTATION_UNKNOWN, since this
                            // path has no sensor angle.
                            listener.onSizeChanged(rotation, -1);
                        }

                        this.lastRotation = rotation;
                    }
                }
            }
        }

        // Checked on every configuration change whatever the recording state; a different locale
        // is pushed to listeners and then stored.
        Locale l = newConfig.locale;
        if(!this.locale.equals(l)) {
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    RecordEventListener listener = (RecordEventListener)iterator.next();
                    listener.onLocaleChanged(l);
                }
            }

            this.locale = l;
        }

    }

    /**
     * Priority 1000 equals IntentFilter.SYSTEM_HIGH_PRIORITY; the receiver is registered on the
     * context directly because SCREEN_OFF is a system broadcast.
     */
    private void registerScreenOffReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.setPriority(1000);
        this.context.registerReceiver(this.screenOffReceiver, intentFilter);
    }

    /**
     * onStop, onError, onVideoReady and release can run when scheduleRelease never registered the
     * receiver, and Context.unregisterReceiver throws IllegalArgumentException in that case.
     */
    public void unregisterScreenOffReceiver() {
        try {
            this.context.unregisterReceiver(this.screenOffReceiver);
        } catch (Exception ignored) {
            // the receiver may not be registered
        }

    }

    /**
     * Calls stopWithReason with reason 5 when a recorder exists; after release it does nothing.
     */
    final void onScreenOff() {
        if(this.mediaRecorder != null) {
            this.mediaRecorder.stopWithReason(5);
        }

    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent in-process through the same
     * manager arrive.
     */
    private void registerLanguageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DRABEVAN.screenrecorder.screen.recording.LANGUAGE_CHANGED");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.languageReceiver, filter);
    }

    private void unregisterLanguageReceiver() {
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.languageReceiver);
    }

    /**
     * Reads the locale again from resources for each listener and, unlike onConfigurationChanged,
     * leaves the stored locale unchanged.
     */
    final void onLanguageChanged() {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                RecordEventListener listener = (RecordEventListener)iterator.next();
                listener.onLocaleChanged(this.context.getResources().getConfiguration().locale);
            }

        }
    }
}
