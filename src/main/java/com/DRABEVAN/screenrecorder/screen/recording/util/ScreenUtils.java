/*
 * Stateless helpers that read the device through a Context: display metrics and orientation, audio
 * mute, installed packages and system settings. Both link openers go through startView, which adds
 * the new-task flag and turns ActivityNotFoundException into the checked RecorderException.
 */
package com.DRABEVAN.screenrecorder.screen.recording.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;

import java.util.Locale;

/**
 * Screen, device and system-setting helpers.
 */
public final class ScreenUtils {
    /**
     * Package name of the store app, used both to detect it and to pin market intents to it.
     */
    private static final String MARKET_PACKAGE = "com.android.vending";

    private ScreenUtils() {
    }

    /** Width x height and density of the screen, e.g. "1080x1920_480". */
    public static String getScreenInfo(Context context) {
        // The metrics follow the current orientation, so the same phone turned sideways gives
        // 1920x1080_480.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "_" + metrics.densityDpi;
    }

    public static String formatCount(int count) {
        // Uses the default locale, so digits follow the user's language, unlike formatTime, which
        // pins US digits.
        return String.format(Locale.getDefault(), "%d", count);
    }

    /** Seconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long seconds) {
        // E.g. 3725 s gives h = 1, m = 62 % 60 = 2, s = 5, so "1:02:05"; 125 s gives h = 0 and so
        // "02:05" with no hour field.
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static int getDisplayWidth() {
        return DuRecorderApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return DuRecorderApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** The space the system bars take beside the app's area: x to the right, y below. */
    public static Point getNavigationBarSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point app = new Point();
        Point real = new Point();
        // getSize gives the area apps may use and getRealSize the whole panel; e.g. 1080x1920 real
        // and 1080x1794 usable give (0, 126), a bottom bar 126 px high.
        display.getSize(app);
        display.getRealSize(real);
        return new Point(real.x - app.x, real.y - app.y);
    }

    public static boolean isPortrait(Context context) {
        // Anything but landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True when the microphone is not muted. */
    public static boolean getMicState(Context context) {
        return !((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute();
    }

    public static void setMicState(Context context, boolean on) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(!on);
    }

    public static boolean isGooglePlayInstalled(Context context) {
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException means the package is
            // absent.
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The rate-us and social rows lead to the store and the page, so they need the store. */
    public static boolean isSocialEntryAvailable(Context context) {
        return isGooglePlayInstalled(context);
    }

    public static void openUrl(Context context, String url) throws RecorderException {
        startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openMarketUrl(Context context, String url) throws RecorderException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pins the intent to the store app, so without it the call throws RecorderException rather
        // than opening another viewer.
        intent.setPackage(MARKET_PACKAGE);
        startView(context, intent);
    }

    private static void startView(Context context, Intent intent) throws RecorderException {
        // Needed because the context may be the application or a service, and neither can start an
        // activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new RecorderException("no app for " + intent.getData());
        }
    }

    /** The developer setting that draws touches; hidden, so a refusal is only logged. */
    public static void setShowTouches(Context context, boolean show) {
        try {
            // show_touches is not a public Settings key, and writing system settings needs the
            // write-settings permission, so a refusal is caught here rather than passed up.
            Settings.System.putInt(context.getContentResolver(), "show_touches", show ? 1 : 0);
        } catch (Exception e) {
            Logger.warn("ScreenUtils", "show_touches not writable", e);
        }
    }
}
