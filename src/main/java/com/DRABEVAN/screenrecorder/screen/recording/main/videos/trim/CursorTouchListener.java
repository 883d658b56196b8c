/*
 * Precise cursor dragging on the range seek bar. While playback is stopped and a cursor is
 * selected, a horizontal drag moves that cursor by a scaled offset, shows the seek panel with the
 * offset and position, and seeks the paused video to the new value. The touch start records the
 * finger x and cursor value that every move is measured from. Lifting or cancelling hides the
 * panel and calls reportDrag.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.MotionEvent;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

class CursorTouchListener implements View.OnTouchListener {

    /**
     * downX and initialCursor are set on ACTION_DOWN and read on every ACTION_MOVE, so each move
     * is measured from the start of the drag, not from the previous move.
     */
    private float downX;
    private int initialCursor;
    final CutActivity activity;

    CursorTouchListener(CutActivity activity) {
        this.activity = activity;
        this.downX = 0;
        this.initialCursor = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        boolean handled = true;

        // Handled only when playState is 0, the value NeedlePollTask sets once preview playback
        // ends, and some cursor is selected. Otherwise the panel is hidden and false is returned
        // so the event is not consumed.
        if (activity.playState == 0 && !CursorStatus.NONE.equals(activity.rangeSeekBar.getCursorStatus())) {

            final float currentX = motionEvent.getX();

            switch (motionEvent.getAction()) {

                case android.view.MotionEvent.ACTION_DOWN:
                    if (activity.preciseSeekTip.getVisibility() == View.VISIBLE) {
                        activity.preciseSeekTip.setVisibility(View.GONE);
                    }

                    this.downX = currentX;

                    this.initialCursor = activity.rangeSeekBar.getSelectedCursorValue();

                    // Bring seek panel in

                    updateCursorVisibility(true);

                    // Reset values
                    activity.seekOffsetView.setText(formatDelta(0));
                    activity.seekPositionView.setText(formatTime(initialCursor));

                    break;

                case android.view.MotionEvent.ACTION_UP:
                case android.view.MotionEvent.ACTION_CANCEL:

                    // Bring seek panel out

                    updateCursorVisibility(false);

                    activity.reportDrag();

                    break;

                case android.view.MotionEvent.ACTION_MOVE:

                    // A drag across the full display width maps to 2000 cursor units: on a
                    // 1080-pixel display a 270-pixel drag right gives 0.25 * 2000 = 500, added to
                    // initialCursor.
                    final int calculated = (int) (((currentX - downX) / ScreenUtils.getDisplayWidth()) * 2 * 1000);
                    final int offsetPosition = calculated + initialCursor;
                    activity.rangeSeekBar.setSelectedCursorValue(offsetPosition);

                    // The value is read back from the seek bar instead of reusing offsetPosition,
                    // so the shown delta, the shown position and the seek all use what the bar
                    // holds after the set.
                    final int selectedCursorValue = activity.rangeSeekBar.getSelectedCursorValue();
                    final long delta = selectedCursorValue - initialCursor;

                    // Update seek panel texts
                    activity.seekOffsetView.setText(formatDelta(delta));
                    activity.seekPositionView.setText(formatTime(selectedCursorValue));

                    // Update preview
                    activity.videoView.seekTo(selectedCursorValue);
                    activity.videoView.pause();
                    break;

                default:
                    break;
            }

        } else {
            updateCursorVisibility(false);
            handled = false;
        }

        return handled;
    }

    /**
     * Swaps the seek panel and the start button: showing the panel hides the button, and the
     * reverse. Each branch acts only when the panel's visibility actually changes.
     */
    private void updateCursorVisibility(boolean visible) {
        if (visible && activity.seekPreciseContainer.getVisibility() != View.VISIBLE) {
            activity.seekPreciseContainer.setVisibility(View.VISIBLE);
            activity.startButton.setVisibility(View.GONE);
        } else if (!visible && activity.seekPreciseContainer.getVisibility() == View.VISIBLE) {
            activity.seekPreciseContainer.setVisibility(View.GONE);
            activity.startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats a delta in thousandths as seconds with one decimal, with a plus sign for zero or
     * positive values: 1500 gives "+1.5", 0 gives "+0.0", -1200 gives "-1.2".
     */
    private String formatDelta(long delta) {
        final StringBuilder stringBuilder = new StringBuilder();

        if (delta >= 0) {
            stringBuilder.append("+");
        }

        stringBuilder.append(String.format("%.1f", ((float) delta / 1000)));

        return stringBuilder.toString();
    }

    /**
     * Passes the seek bar's max to formatTimeCentis, or the time itself when no seek bar is set.
     */
    private String formatTime(long time) {
        return RangeSeekBarContainer.formatTimeCentis(time,
                activity.rangeSeekBar == null ? time : activity.rangeSeekBar.getMax());
    }

}
