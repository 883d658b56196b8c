/*
 * Answers timeline queries from the activity: the selection bounds come from the range seek bar's
 * two cursors, frames come from the preview player, and the two event callbacks only call the
 * activity's report methods.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.graphics.Bitmap;

class TimelineCallbacks implements VideoFrameSource {
	final CutActivity activity;

	TimelineCallbacks(CutActivity activity) {
	    this.activity = activity;
	}

	@Override
	public int getSelectionStart() {
	    return activity.rangeSeekBar.getLeftCursorValue();
	}

	@Override
	public int getSelectionEnd() {
	    return activity.rangeSeekBar.getRightCursorValue();
	}

    @Override
    public Bitmap getFrameAt(long timeMs) {
         // Multiplying by 1000 turns the millisecond argument into microseconds, e.g. 1500 ms
         // becomes 1500000.
         return activity.previewPlayer.getThumbnailBitmapAt(timeMs * 1000, true);
    }

	@Override
	public void clearSelection() {
	    activity.reportTrimClick();
	}

    @Override
    public void onSnippetRemoved() {
        activity.reportClipDelete();
    }
}
