package com.DRABEVAN.screenrecorder.screen.recording.ad;

import android.content.Context;

/**
 * Stand-in for the interstitial ad service, which cannot be had here: no ad is shown, and
 * {@link #show()} reports the ad closed at once, because the callers carry on (e.g. save) only
 * from {@link OnAdInterstitialListener#onAdClosed()}.
 */
public class InterstitialAdManager {

    /** Told when the interstitial is gone (here: at once on show). */
    public interface OnAdInterstitialListener {
        void onAdClosed();
    }

    private final OnAdInterstitialListener listener;
    private int maxShowCountAdmob;
    private int maxShowCountFan;
    private boolean enableAdmob;
    private boolean enableFan;
    private String admobUnitId;
    private String fanUnitId;

    public InterstitialAdManager(Context context, OnAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void setMaxShowCountAdmob(int count) {
        maxShowCountAdmob = count;
    }

    public void setMaxShowCountFan(int count) {
        maxShowCountFan = count;
    }

    public void setEnableAdmob(boolean enable) {
        enableAdmob = enable;
    }

    public void setEnableFan(boolean enable) {
        enableFan = enable;
    }

    public void setAdmobUnitId(String unitId) {
        admobUnitId = unitId;
    }

    public void setFanUnitId(String unitId) {
        fanUnitId = unitId;
    }

    /** Shows no ad: reports it closed at once. */
    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
