/*
 * Receives RangeSeekBar events: each clamped line position, and slider press and release, with top
 * true for the top slider.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

public interface OnRangeSeekBarChangeListener {

    void onTopLineChanged(RangeSeekBar seekBar, int newTop, boolean fromUser);

    void onSliderTouched(boolean top, boolean down);

    void onBottomLineChanged(RangeSeekBar seekBar, int newBottom, boolean fromUser);

}
