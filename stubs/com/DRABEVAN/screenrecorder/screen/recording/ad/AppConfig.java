package com.DRABEVAN.screenrecorder.screen.recording.ad;

import android.content.Context;

/**
 * Stand-in for the ad service's remote config, which cannot be had here: every daily cap is 0,
 * every ad placement is off and every unit id is empty.
 */
public final class AppConfig {
    private static AppConfig instance;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public int getMaxShowOfDayAdmob() {
        return 0;
    }

    public int getMaxShowOfDayFan() {
        return 0;
    }

    public boolean isLiveAMSaveImage() {
        return false;
    }

    public boolean isLiveFBSaveImage() {
        return false;
    }

    public String getAMSaveImage() {
        return "";
    }

    public String getFBSaveImage() {
        return "";
    }
}
