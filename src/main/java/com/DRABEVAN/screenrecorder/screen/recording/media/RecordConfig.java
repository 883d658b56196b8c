package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.prefs.PrefsStore;

/**
 * The recording settings: written by the settings screen and the floating window, read by the
 * recorder. One stored value per setting, whatever name a caller reads it by. A resolution of
 * 0x0, a bit rate of 0 and a frame rate of 0 mean "auto"; the getters given true resolve auto to
 * values for this screen.
 */
public class RecordConfig extends PrefsStore {

    /**
     * Resolutions as {width, height}, largest first. The settings screen leaves the first one
     * out on screens whose short side is under 1440.
     */
    public static final int[][] RESOLUTIONS = {
            {2560, 1440}, {1920, 1080}, {1280, 720}, {854, 480}, {640, 360}
    };
    /**
     * Bit rates in bit/s; 0 is auto.
     */
    public static final int[] BITRATES = {0, 12000000, 8000000, 5000000, 4000000, 2000000, 1000000};
    /**
     * Frame rates in fps; 0 is auto.
     */
    public static final int[] FRAME_RATES = {0, 60, 50, 40, 30, 25, 20, 15};

    public static final int[][] resolutions = RESOLUTIONS;
    public static final int[] bitrates = BITRATES;
    public static final int[] framerates = FRAME_RATES;

    private static final String KEY_RESOLUTION_WIDTH = "resolution_width";
    private static final String KEY_RESOLUTION_HEIGHT = "resolution_height";
    private static final String KEY_BITRATE = "bitrate";
    private static final String KEY_FRAME_RATE = "frame_rate";
    private static final String KEY_ORIENTATION = "video_orientation";
    private static final String KEY_RECORD_AUDIO = "record_audio";
    private static final String KEY_CAMERA_ON = "camera_on";
    private static final String KEY_COUNTDOWN = "countdown";
    private static final String KEY_SHOW_TOUCHES = "show_touches";

    /**
     * Frame rate used when the setting is auto.
     */
    private static final int AUTO_FRAME_RATE = 30;
    /**
     * Short side used when the resolution is auto and the screen is larger.
     */
    private static final int AUTO_MAX_SHORT_SIDE = 1080;

    private static RecordConfig instance;
    private final Context context;

    private RecordConfig(Context context) {
        this.context = context;
    }

    public static synchronized RecordConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RecordConfig(context.getApplicationContext());
        }
        return instance;
    }

    public static RecordConfig from(Context context) {
        return getInstance(context);
    }

    @Override
    protected SharedPreferences getPreferences() {
        return context.getSharedPreferences("sp_record_config", Context.MODE_PRIVATE);
    }

    /**
     * The settings themselves, handed to the recorder before a start.
     */
    public RecordConfig getConfig() {
        return this;
    }

    public int getVideoOrientation() {
        return getInt(KEY_ORIENTATION, 0);
    }

    public void setVideoOrientation(int orientation) {
        putInt(KEY_ORIENTATION, orientation);
    }

    /**
     * {width, height}. Unresolved, the stored choice ({0, 0} for auto). Resolved, auto becomes the
     * screen size with its short side capped at 1080, and the sides follow the stored
     * orientation: 3 (portrait) puts the short side first, any other value the long side.
     */
    public int[] getResolution(boolean resolve) {
        int width = getInt(KEY_RESOLUTION_WIDTH, 0);
        int height = getInt(KEY_RESOLUTION_HEIGHT, 0);
        if (!resolve) {
            return new int[]{width, height};
        }
        if (width <= 0 || height <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
            width = Math.max(dm.widthPixels, dm.heightPixels);
            height = Math.min(dm.widthPixels, dm.heightPixels);
            if (height > AUTO_MAX_SHORT_SIDE) {
                width = (int) ((long) width * AUTO_MAX_SHORT_SIDE / height);
                height = AUTO_MAX_SHORT_SIDE;
            }
            if (height <= 0) {
                width = RESOLUTIONS[2][0];
                height = RESOLUTIONS[2][1];
            }
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        return getVideoOrientation() == 3 ? new int[]{shortSide, longSide} : new int[]{longSide, shortSide};
    }

    public int[] getVideoSize(boolean resolve) {
        return getResolution(resolve);
    }

    public void setResolution(int[] resolution) {
        putInt(KEY_RESOLUTION_WIDTH, resolution == null ? 0 : resolution[0]);
        putInt(KEY_RESOLUTION_HEIGHT, resolution == null ? 0 : resolution[1]);
    }

    public boolean isBitrateAuto() {
        return getInt(KEY_BITRATE, 0) == 0;
    }

    /**
     * Bit/s. Unresolved, 0 for auto. Resolved, auto is about 0.1 bit per pixel per frame at the
     * resolved size and frame rate, within 1 and 12 Mbit/s.
     */
    public int getBitRate(boolean resolve) {
        int bitrate = getInt(KEY_BITRATE, 0);
        if (bitrate == 0 && resolve) {
            int[] size = getResolution(true);
            long auto = (long) (0.1 * size[0] * size[1] * getFrameRate(true));
            bitrate = (int) Math.max(1000000L, Math.min(12000000L, auto));
        }
        return bitrate;
    }

    public int getBitrate(boolean resolve) {
        return getBitRate(resolve);
    }

    public void setBitrate(int bitrate) {
        putInt(KEY_BITRATE, bitrate);
    }

    public boolean isFrameRateAuto() {
        return getInt(KEY_FRAME_RATE, 0) == 0;
    }

    /**
     * Fps. Unresolved, 0 for auto; resolved, auto is 30.
     */
    public int getFrameRate(boolean resolve) {
        int frameRate = getInt(KEY_FRAME_RATE, 0);
        return frameRate == 0 && resolve ? AUTO_FRAME_RATE : frameRate;
    }

    public void setFramerate(int frameRate) {
        putInt(KEY_FRAME_RATE, frameRate);
    }

    public boolean isRecordAudioEnabled() {
        return getBoolean(KEY_RECORD_AUDIO, true);
    }

    public void setRecordAudioEnabled(boolean enabled) {
        putBoolean(KEY_RECORD_AUDIO, enabled);
    }

    public boolean isAudioOn() {
        return isRecordAudioEnabled();
    }

    public boolean isAudioEnabled() {
        return isRecordAudioEnabled();
    }

    /**
     * The recording's audio track is silenced when audio recording is off.
     */
    public boolean isMuted() {
        return !isRecordAudioEnabled();
    }

    public int getAudioSource() {
        return MediaRecorder.AudioSource.MIC;
    }

    public boolean isCameraOn() {
        return getBoolean(KEY_CAMERA_ON, false);
    }

    public void setCameraOn(boolean on) {
        putBoolean(KEY_CAMERA_ON, on);
    }

    public void saveCameraState(boolean on) {
        setCameraOn(on);
    }

    /**
     * Countdown before a recording starts, in seconds; 0 is none.
     */
    public int getCountdown() {
        return getInt(KEY_COUNTDOWN, 3);
    }

    public void setCountdown(int seconds) {
        putInt(KEY_COUNTDOWN, seconds);
    }

    /**
     * The recorder reads the countdown under this name.
     */
    public int getStorageError() {
        return getCountdown();
    }

    public boolean isShowTouchesEnabled() {
        return getBoolean(KEY_SHOW_TOUCHES, false);
    }

    public void setShowTouchEnabled(boolean enabled) {
        putBoolean(KEY_SHOW_TOUCHES, enabled);
    }
}
