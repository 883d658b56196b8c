package com.DRABEVAN.screenrecorder.screen.recording.main.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A bare video view with no controller (the trimmer's TrimAdjustVideoView): DuVideoView plus a
 * source-prepared listener and a reset to the start.
 */
public class BasePlayerView extends DuVideoView {
    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnSourcePreparedListener listener) {
        setOnPreparedListener(listener == null ? null : new SourcePreparedAdapter(listener));
    }

    /** Back to the start, paused. */
    public void resetPlayback() {
        pause();
        seekTo(0);
    }
}
