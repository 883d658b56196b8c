/*
 * Carries seek-bar events for one PageItem back into its current band and reports slider releases
 * to the activity for logging.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.OnRangeSeekBarChangeListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.RangeSeekBar;

/**
 * SeekBar事件监听器
 */
class SeekBarListener implements OnRangeSeekBarChangeListener {

	final BitmapListAdapter owner;
	final PageItem item;

	SeekBarListener(BitmapListAdapter owner, PageItem pageItem) {
		this.owner = owner;
		item = pageItem;
	}

	@Override
	public void onSliderTouched(boolean isTopSlider, boolean touched) {
		if (!touched) {
			owner.activity.logLineMove();
		}
	}

	@Override
	public void onTopLineChanged(RangeSeekBar rangeSeekBar, int percentY,
								 boolean isFromUser) {
		// Bar offsets start at savedTopY, as set in BitmapListAdapter.bindItem, so the offset is
		// added back; with savedTopY 100, an offset of 50 gives 150.
		item.currentTopY = item.savedTopY + percentY;
	}

	@Override
	public void onBottomLineChanged(RangeSeekBar rangeSeekBar, int percentY,
									boolean isFromUser) {
		// The bottom line uses the same savedTopY base, not savedBottomY.
		item.currentBottomY = item.savedTopY + percentY;
	}
}
