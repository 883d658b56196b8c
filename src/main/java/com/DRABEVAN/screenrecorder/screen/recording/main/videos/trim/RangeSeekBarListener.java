package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

/**
 * <p> Listener notified when the cursor values of a RangeSeekBar change </p>
 */
public interface RangeSeekBarListener {
    /**
     * Called with the new value of the left cursor.
     */
    void onStartTracking(RangeSeekBar seekBar, long value, boolean selectedCursor);

    /**
     * Called with the new value of the right cursor.
     */
    void onValueChanged(RangeSeekBar seekBar, long value, boolean selectedCursor);

    /**
     * Called once when a drag ends. RangeSeekBarTextUpdater ignores it; SeekBarSeekListener seeks
     * here only while playState is 1.
     */
    void onStopTracking(RangeSeekBar seekBar, long value, boolean selectedCursor);
}
