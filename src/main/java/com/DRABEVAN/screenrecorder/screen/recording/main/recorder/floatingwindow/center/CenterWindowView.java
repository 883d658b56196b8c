/*
 * A drag-handling container for the center window; as a CenterPointGetter it reports the center of
 * the owner's contentView through FloatingWindowUtils.getViewCenter.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.center;

import android.content.Context;
import android.graphics.Point;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu.CenterPointGetter;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.DragTouchLayout;

class CenterWindowView extends DragTouchLayout implements CenterPointGetter {
    /**
     * Keeps its own typed reference to the owner so getCenterPoint can read contentView.
     */
    final CenterFloatingWindow owner2;
    public CenterWindowView(CenterFloatingWindow owner, Context context) {
        super(owner, context);
        this.owner2 = owner;
    }

    @Override
    public Point getCenterPoint() {
        return FloatingWindowUtils.getViewCenter(owner2.contentView);
    }
}
