/*
 * Keeps the container's time labels in step with its seek bar. Start values update startTime and
 * the left label, end values update endTime and the right label, and both recompute the centre
 * label as endTime - startTime. Stop events are ignored.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

/**
 * Updates the text info of {@link RangeSeekBarContainer}
 */
class RangeSeekBarTextUpdater implements RangeSeekBarListener {

    final RangeSeekBarContainer container;

    RangeSeekBarTextUpdater(RangeSeekBarContainer container) {
        this.container = container;
    }

    @Override
    public void onStartTracking(RangeSeekBar seekBar, long value, boolean selectedCursor) {
        container.startTime = value;

        // Without a seek bar, value itself is passed as the max for formatting.
        final long max = container.seekBar != null ? container.seekBar.getMax() : value;
        container.leftText.setText(RangeSeekBarContainer.formatTimeCentis(container.startTime, max));
        // With startTime 2000 and endTime 7500, the centre label shows the formatted duration of
        // 5500.
        container.centerText.setText(RangeSeekBarContainer.formatDuration(
                container.endTime - container.startTime));

    }

    @Override
    public void onValueChanged(RangeSeekBar seekBar, long value, boolean selectedCursor) {
        container.endTime = value;

        final long max = container.seekBar != null ? container.seekBar.getMax() : value;
        container.rightText.setText(RangeSeekBarContainer.formatTimeCentis(container.endTime, max));
        container.centerText.setText(RangeSeekBarContainer.formatDuration(
                container.endTime - container.startTime));
    }

    @Override
    public void onStopTracking(RangeSeekBar seekBar, long value, boolean selectedCursor) {
        // no-op
    }
}
