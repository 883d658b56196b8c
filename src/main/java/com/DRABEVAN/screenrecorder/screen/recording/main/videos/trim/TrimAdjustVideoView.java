/*
 * Player view that adds nothing to BasePlayerView: both constructors pass the context and
 * attributes straight to the superclass, so all behaviour is inherited.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.util.AttributeSet;

import com.DRABEVAN.screenrecorder.screen.recording.main.player.BasePlayerView;

public class TrimAdjustVideoView extends BasePlayerView {
    public TrimAdjustVideoView(Context context) {
        super(context);
    }

    public TrimAdjustVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
