/*
 * Seeks the preview video while a range seek bar cursor is dragged, throttled so that not every
 * move triggers a seek. Start and change events seek only when playState is 0, and for the left
 * cursor they may show the precise seek tip once. The stop event seeks only when playState is 1.
 * lastSeekTime and lastSeekPosition carry the throttle state between calls.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

/**
 * <p> Listener for seek bar seek event. </p>
 */
class SeekBarSeekListener implements RangeSeekBarListener {

    final CutActivity activity;

    /**
     * Cleared on the first left-cursor event, so the daily counter is incremented at most once per
     * listener, whatever count it returns.
     */
    private boolean firstSeek;

    /**
     * Last seek time in millis
     */
    private long lastSeekTime;

    /**
     * Last seek position
     */
    private long lastSeekPosition;

    SeekBarSeekListener(CutActivity activity) {
        this.activity = activity;
        this.firstSeek = true;
        this.lastSeekTime = 0L;
        this.lastSeekPosition = 0L;
    }

    @Override
    public void onStartTracking(RangeSeekBar bar, long value, boolean isLeft) {
        if (activity.playState == 0) {
            final int corrected = (int) value;
            seekIfNeeded(corrected);

            if (isLeft) {
                showPreciseSeekTipOnce();
            }
        }
    }

    @Override
    public void onValueChanged(RangeSeekBar bar, long value, boolean isLeft) {
        if (activity.playState == 0) {
            final int corrected = (int) value;
            seekIfNeeded(corrected);

            if (isLeft) {
                showPreciseSeekTipOnce();
            }
        }
    }

    @Override
    public void onStopTracking(RangeSeekBar bar, long value, boolean isLeft) {
        if (activity.playState == 1) {
            seekIfNeeded((int) value);
        }
    }

    private void showPreciseSeekTipOnce() {
        if (firstSeek) {
            firstSeek = false;
            final int count = AppSettings.incrementDailyCounter();
            // Only display tip while the counter is at most 3.
            if (count <= 3) {
                activity.showTipView(R.id.precise_seek_tip);
            }
        }
    }

    private void seekIfNeeded(int value) {
        // The clock restarts only when a seek is allowed by time, so a seek allowed by distance
        // alone does not restart the 500 millisecond window.
        final boolean timePassed = System.currentTimeMillis() - lastSeekTime >= 500;
        if (timePassed) {
            lastSeekTime = System.currentTimeMillis();
        }

        // Seek if at least 500 milliseconds have passed or the position moved more than 1/20 of the total duration
        final boolean durationPassed = Math.abs(value - lastSeekPosition) > (activity.videoDuration / 20);
        if (timePassed || durationPassed) {
            activity.videoView.seekTo(value);
            lastSeekPosition = value;
        }
    }

}
