/*
 * Static accessors for the app's persisted flags and counters, each reading or writing one key in
 * a shared PrefsStore. The default given at each read decides first-run behaviour. The guides, the
 * first-run flag, the floating window and the overlay setting read as true until written. Usage
 * data and the mark flags read as false. Some writes only go one way: clearShowCaptureGuide writes
 * false and the mark methods write true, and nothing here restores them.
 */
package com.DRABEVAN.screenrecorder.screen.recording.prefs;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;

public class AppSettings {

    /**
     * Shared by every accessor. DefaultPrefs backs it with the app's private preferences file.
     */
    private static PrefsStore prefs = new DefaultPrefs();

    private static final String KEY_APP_RUN_COUNT = "k_arl";

    private static final String KEY_RATE_PROMPT = "k_rc";

    private static final String KEY_APP_LANG = "k_alang";

    private static final String KEY_SHOW_CAPTURE_GUIDE = "k_shcg";

    private static final String KEY_FIRST_RUNNING_PENDING = "k_frp";

    private static final String KEY_CAPTURE_AFTER_DELETE_ALL_TIPS_TODAY = "k_cafdt";

    private static final String KEY_CAPTURE_AFTER_ROOTED_TIPS = "k_cafr";

    private static final String KEY_SHOW_FLOATING_WINDOW_WHEN_RECORD = "k_sfwwr";

    private static final String KEY_USAGE_DATA_ENABLED = "k_uepd";

    private static final String KEY_LAST_REQEST_UPDATE_TIME = "k_lsrt";

    private static final String KEY_USER_TOUCH_COUNT = "k_srts";

    private static final String KEY_OVERLAY_SETTING = "k_ossr";

    private static final String KEY_SHOW_SCREENDRAG_GUIDE = "k_ssdg";

    private static final String KEY_CAMERA_WINDOW_SIZE = "k_cws";

    private static final String KEY_KEEP_FLOATING_FROM_LAUNCHER = "k_kcsh";

    private static final String KEY_NEW_USER_REMIND = "k_nur";

    private static final String KEY_NEW_USER_REPORTED = "k_nurp";

    public static void setRatePromptShown(boolean visible) {
        prefs.putBoolean(KEY_RATE_PROMPT, visible);
    }

    public static boolean isFloatingWindowVisible() {
        // Reads true until something stores false.
        return prefs.getBoolean(KEY_SHOW_FLOATING_WINDOW_WHEN_RECORD, true);
    }

    public static void setFloatingWindowVisible(boolean visible) {
        prefs.putBoolean(KEY_SHOW_FLOATING_WINDOW_WHEN_RECORD, visible);
    }

    public static void setAppLanguage(String language) {
        prefs.putString(KEY_APP_LANG, language);
    }

    public static String getAppLanguage(String defaultLang) {
        return prefs.getString(KEY_APP_LANG, defaultLang);
    }

    public static boolean isShowCaptureGuide() {
        // Reads true until clearShowCaptureGuide runs. WelcomeActivity checks it on every touch.
        return prefs.getBoolean(KEY_SHOW_CAPTURE_GUIDE, true);
    }

    public static void clearShowCaptureGuide() {
        prefs.putBoolean(KEY_SHOW_CAPTURE_GUIDE, false);
    }

    public static void clearFirstRunPending() {
        prefs.putBoolean(KEY_FIRST_RUNNING_PENDING, false);
    }

    public static boolean isFirstRunPending() {
        return prefs.getBoolean(KEY_FIRST_RUNNING_PENDING, true);
    }

    /**
     * Read, increment, write. With nothing stored, the first call stores and returns 1 and the
     * next returns 2. This method only ever raises the count.
     */
    public static int incrementDailyCounter() {
        int count = prefs.getInt(KEY_CAPTURE_AFTER_DELETE_ALL_TIPS_TODAY, 0);
        count++;
        prefs.putInt(KEY_CAPTURE_AFTER_DELETE_ALL_TIPS_TODAY, count);
        return count;
    }

    /**
     * One-shot: the first call returns the stored default of true and writes false, so every later
     * call returns false.
     */
    public static boolean consumeFirstRecordHint() {
        boolean showed = prefs.getBoolean(KEY_CAPTURE_AFTER_ROOTED_TIPS, true);
        prefs.putBoolean(KEY_CAPTURE_AFTER_ROOTED_TIPS, false);
        return showed;
    }

    public static int getAppRunCount() {
        // Defaults to 1, not 0, when no run count has been stored.
        return prefs.getInt(KEY_APP_RUN_COUNT, 1);
    }

    public static void setAppRunCount(int count) {
        prefs.putInt(KEY_APP_RUN_COUNT, count);
    }

    public static boolean isUsageDataEnabled() {
        return prefs.getBoolean(KEY_USAGE_DATA_ENABLED, false);
    }

    public static void setUsageDataEnabled(boolean enable) {
        prefs.putBoolean(KEY_USAGE_DATA_ENABLED, enable);
    }

    /**
     * Returns 0 when no request time has been stored.
     */
    public static long getLastSyncRequestTime() {
        return prefs.getLong(KEY_LAST_REQEST_UPDATE_TIME, 0);
    }

    public static void setLastSyncRequestTime(long requestTime) {
        prefs.putLong(KEY_LAST_REQEST_UPDATE_TIME, requestTime);
    }

    /**
     * Stored under KEY_USER_TOUCH_COUNT and defaults to 0. The setter writes the given count as
     * is.
     */
    public static int getScreenRecordStartCount() {
        return prefs.getInt(KEY_USER_TOUCH_COUNT, 0);
    }

    public static void setScreenRecordStartCount(int count) {
        prefs.putInt(KEY_USER_TOUCH_COUNT, count);
    }

    public static boolean isOverlaySettingShown() {
        return prefs.getBoolean(KEY_OVERLAY_SETTING, true);
    }

    public static void setOverlaySettingShown(boolean shown) {
        prefs.putBoolean(KEY_OVERLAY_SETTING, shown);
    }

    public static boolean isShowScreenDragGuide() {
        return prefs.getBoolean(KEY_SHOW_SCREENDRAG_GUIDE, true);
    }

    public static void setShowScreenDragGuide(boolean show) {
        prefs.putBoolean(KEY_SHOW_SCREENDRAG_GUIDE, show);
    }

    public static int getCameraWindowSize() {
        // The default is a pixel size from a dimension resource, looked up on each call. A stored
        // size overrides it.
        int defWindowSize = DuRecorderApplication.a().getResources()
                .getDimensionPixelSize(R.dimen.durec_float_camera_window_size);
        return prefs.getInt(KEY_CAMERA_WINDOW_SIZE, defWindowSize);
    }

    public static void setCameraWindowSize(int size) {
        prefs.putInt(KEY_CAMERA_WINDOW_SIZE, size);
    }

    public static void markKeepCaptureHintShown() {
        // Only ever writes true. The matching getter reads false until this runs.
        prefs.putBoolean(KEY_KEEP_FLOATING_FROM_LAUNCHER, true);
    }

    public static boolean isKeepCaptureHintShown() {
        return prefs.getBoolean(KEY_KEEP_FLOATING_FROM_LAUNCHER, false);
    }

    public static void markNewUserReminderShown() {
        prefs.putBoolean(KEY_NEW_USER_REMIND, true);
    }

    public static boolean isNewUserReminderShown() {
        return prefs.getBoolean(KEY_NEW_USER_REMIND,false);
    }

    public static boolean isNewUserReported() {
        return prefs.getBoolean(KEY_NEW_USER_REPORTED, false);
    }

    public static void setNewUserReported() {
        // Only ever writes true. isNewUserReported reads false until then.
        prefs.putBoolean(KEY_NEW_USER_REPORTED, true);
    }
}
