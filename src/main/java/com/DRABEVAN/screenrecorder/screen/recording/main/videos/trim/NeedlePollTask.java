/*
 * Periodic tick that keeps the seek bar's needle on the video position during preview playback.
 * While playState is 1, each tick copies the current position to the needle and redraws the bar.
 * Once the position reaches the right cursor, it rewinds the paused video, shows the start button,
 * sets playState to 0, selects the left cursor and removes itself from progressTicker.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.util.TickTask;

/**
 * <p> Task that updates needle UI when play splicing preview.</p>
 */
class NeedlePollTask extends TickTask {

    final CutActivity activity;

    NeedlePollTask(CutActivity activity, int delayInMillis, int intervalInMillis) {
        super(delayInMillis, intervalInMillis);
        this.activity = activity;
    }

    @Override
    public boolean onTick(Object argument) {

        if (activity.playState == 1) {
            // check current timestamp
            final int current = activity.videoView.getCurrentPosition();
            activity.rangeSeekBar.setNeedleCursorValue(current);
            activity.rangeSeekBar.invalidate();
            // Reaching or passing the right cursor ends the preview: with the right cursor at
            // 8000, a position of 8010 stops it.
            if (current >= activity.rangeSeekBar.getRightCursorValue()) {
                activity.startButton.setVisibility(View.VISIBLE);
                activity.playState = 0;
                activity.rangeSeekBar.setCursorStatus(CursorStatus.LEFT);

                activity.videoView.pause();
                activity.videoView.resetPlayback();

                // stop tick
                activity.progressTicker.removeTask(activity.needleTicker);
                return true;
            }
            // Returns false only while still playing inside the range, and true once stopped or
            // when playState is not 1.
            return false;
        }
        return true;
    }

}
