package com.DRABEVAN.screenrecorder.screen.recording.ad;

import android.content.Context;

/**
 * Stand-in for the interstitial ad service, which cannot be had here: no ad is shown, and
 * {@link #show()} reports the ad closed at once, because the callers carry on (e.g. save) only
 * from {@link OnAdInterstitialListener#onAdClosed()}. The caps, switches and unit ids set before
 * show are not needed for that and are dropped.
 */
public class InterstitialAdManager {

    /** Told when the interstitial is gone (here: at once on show). */
    public interface OnAdInterstitialListener {
        void onAdClosed();
    }

    private final OnAdInterstitialListener listener;

    public InterstitialAdManager(Context context, OnAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void setMaxShowCountAdmob(int count) {
    }

    public void setMaxShowCountFan(int count) {
    }

    public void setEnableAdmob(boolean enable) {
    }

    public void setEnableFan(boolean enable) {
    }

    public void setAdmobUnitId(String unitId) {
    }

    public void setFanUnitId(String unitId) {
    }

    /** Shows no ad: reports it closed at once. */
    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
