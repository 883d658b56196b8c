/*
 * Plays several source-time ranges back to back as one continuous timeline. buildSegments lays the
 * ranges end to end, giving each an abstract span on the joined timeline and a real span in the
 * file, with totalDuration as their sum. Seeks map a joined-timeline position to a file position
 * through the segment that holds it, while progress ticks map the file position back and, near a
 * segment's end, jump to the next segment's real start or complete. rangeStart and rangeEnd hold
 * the bounds of the segment being played and change only through setPlaybackRange. setSnippetsTime
 * must run before start for segments to take effect.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import com.DRABEVAN.screenrecorder.screen.recording.main.player.BaseMediaPlayer;
import com.DRABEVAN.screenrecorder.screen.recording.main.player.PlaybackState;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreviewVideoPlayer extends BaseMediaPlayer {
    /**
     * TrimTimeRange entries in timeline order; each selectedIndex equals its list position, since
     * the index grows only when a range is added.
     */
    private List segments = new ArrayList();
    protected int totalDuration = 0;
    protected int virtualPosition = 0;
    /**
     * -1 until setPlaybackRange first runs; while either is -1, updatePlaybackPosition skips
     * clamping.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;

    public PreviewVideoPlayer(Context context) {
        super(context);
    }

    public PreviewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnippetsTime(ArrayList segments) {
        this.buildSegments(segments);
        this.mediaController.setMaxProgress(this.totalDuration);
    }

    /**
     * Pairs (1000, 3000) and (5000, 6000) give abstract 0–2000 mapped to real 1000–3000, abstract
     * 2000–3000 mapped to real 5000–6000, total 3000. Pairs with zero or negative length are
     * skipped; a null or empty list keeps the old segments and total.
     */
    private void buildSegments(List segments) {
        if (segments != null && segments.size() != 0) {
            this.segments.clear();
            this.totalDuration = 0;
            int index = 0;
            int start = 0;
            Iterator iterator = segments.iterator();

            while (iterator.hasNext()) {
                Pair pair = (Pair) iterator.next();
                int duration = ((Integer) pair.second).intValue() - ((Integer) pair.first).intValue();
                if (duration > 0) {
                    TrimTimeRange range = new TrimTimeRange(this);
                    range.abstractStart = start;
                    start += duration;
                    range.abstractEnd = start;
                    range.realStart = ((Integer) pair.first).intValue();
                    range.realEnd = ((Integer) pair.second).intValue();
                    range.selectedIndex = index;
                    this.segments.add(range);
                    this.totalDuration += duration;
                    ++index;
                }
            }

        }
    }

    @Override
    public int getDuration() {
        return this.totalDuration;
    }

    /**
     * Positions below 0 or past totalDuration are treated as 0; returns the index of the first
     * segment whose abstract range contains the position, or -1 when none does.
     */
    protected int findSegmentIndex(int position) {
        if (position < 0 || position > this.totalDuration) {
            position = 0;
        }

        Iterator iterator = this.segments.iterator();

        TrimTimeRange range;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }

            range = (TrimTimeRange) iterator.next();
        } while (!range.isInAbstractRange(position));

        return range.selectedIndex;
    }

    @Override
    protected void performSeek(int position) {
        int index = this.findSegmentIndex(position);
        if (index >= 0 && index < this.segments.size()) {
            TrimTimeRange range = (TrimTimeRange) this.segments.get(index);
            // Using the example above, position 2500 falls in the second segment and maps to 5000
            // + (2500 - 2000) = 5500 in the file.
            int realPosition = range.realStart + (position - range.abstractStart);
            setPlaybackRange(realPosition, range.realStart, range.realEnd);
            this.updateProgress();
            this.virtualPosition = position;
        }
    }

    @Override
    protected void updateProgress() {
        // While the user drags the seek bar, the controller keeps the drag value instead of the
        // playback time.
        if (!this.dragging) {
            this.mediaController.updateTime(this.virtualPosition, this.totalDuration);
        }
    }

    @Override
    protected void onProgressTick() {
        this.updatePlaybackPosition();
    }

    /**
     * Maps the file position back onto the joined timeline and decides whether to jump to the next
     * segment, with a look-ahead of 200 in file time and 500 in timeline time.
     */
    private void updatePlaybackPosition() {
        if (!this.dragging) {
            int nextPosition = this.findSegmentIndex(this.virtualPosition);
            if (nextPosition >= 0 && nextPosition < this.segments.size()) {
                int nextAbstractPosition = this.findSegmentIndex(this.virtualPosition + 500);
                TrimTimeRange range = (TrimTimeRange) this.segments.get(nextPosition);
                int currentPosition = this.getCurrentPosition();
                boolean computeUpper;
                // Clamps into the stored range; a position within 200 of rangeEnd forces a segment
                // switch.
                if (this.rangeStart != -1 && this.rangeEnd != -1) {
                    if (currentPosition < this.rangeStart) {
                        currentPosition = this.rangeStart;
                        computeUpper = false;
                    } else if (currentPosition + 200 > this.rangeEnd) {
                        currentPosition = this.rangeEnd;
                        computeUpper = true;
                    } else {
                        computeUpper = !range.isInRealRange(currentPosition + 200);
                    }
                } else {
                    computeUpper = !range.isInRealRange(currentPosition + 200);
                }

                // If the timeline position 500 ahead lies in another segment, the switch happens
                // now rather than after reaching the real end.
                if (nextAbstractPosition < this.segments.size() && nextAbstractPosition >= 0 && nextPosition != nextAbstractPosition) {
                    Logger.debug("PreviewVideoPlayer", "Intersect by difference index.");
                    computeUpper = true;
                }

                if (computeUpper) {
                    int afterNextPosition;
                    TrimTimeRange nextAbstractStart;
                    // Pauses, seeks to the next segment's real start inside its bounds, restarts,
                    // and moves the timeline to that segment's abstract start.
                    if (nextPosition + 1 < this.segments.size()) {
                        afterNextPosition = nextPosition + 1;
                        nextAbstractStart = (TrimTimeRange) this.segments.get(afterNextPosition);
                        nextAbstractPosition = nextAbstractStart.realStart;
                        int nextAbstractEnd = nextAbstractStart.realEnd;
                        this.videoView.pause();
                        this.setPlaybackRange(nextAbstractPosition, nextAbstractPosition, nextAbstractEnd);
                        this.videoView.start();
                        this.currentState = 2;
                        this.mediaController.setProgress(nextAbstractStart.abstractStart, 0);
                        this.virtualPosition = nextAbstractStart.abstractStart;
                    } else {
                        // On the last segment playback completes and the position is set to
                        // totalDuration, so a later start() restarts from the first segment.
                        this.videoView.pause();
                        this.onPlayCompleted();
                        this.virtualPosition = this.totalDuration;
                        this.mediaController.setProgress(this.totalDuration, 0);
                    }
                } else {
                    nextAbstractPosition = range.abstractStart;
                    // Real position 5600 in a segment starting at real 5000 and abstract 2000
                    // gives timeline position 5600 - 5000 + 2000 = 2600.
                    int afterNextPosition = currentPosition - range.realStart + nextAbstractPosition;
                    this.mediaController.setProgress(afterNextPosition, 0);
                    this.virtualPosition = afterNextPosition;
                }
            }

        }
    }

    /**
     * Stops both handler messages so ticks cannot move progress after completion, then shows the
     * paused state with the bar at totalDuration.
     */
    @Override
    public void onPlayCompleted() {
        this.currentState = 3;
        this.handler.removeMessages(2);
        this.handler.removeMessages(1);
        this.onPlaybackStopped();
        this.mediaController.setPlayState(PlaybackState.PAUSE);
        this.mediaController.updateTime(this.totalDuration, this.totalDuration);
        this.mediaController.setProgress(this.totalDuration, this.videoView.getBufferPercentage());
    }

    @Override
    public void start() {
        if (this.segments != null && this.segments.size() != 0) {
            // Restarts from the first segment when at 0 or within 200 of the end; otherwise
            // resumes from the current position.
            if (this.virtualPosition + 200 >= this.totalDuration || this.virtualPosition <= 0) {
                this.virtualPosition = 0;
                this.mediaController.updateTime(0, this.totalDuration);
                this.mediaController.setProgress(0, 0);
                TrimTimeRange range = (TrimTimeRange) this.segments.get(0);
                int realStart = range.realStart;
                this.setPlaybackRange(realStart, realStart, range.realEnd);
            }

            super.start();
        } else {
            super.start();
        }

    }

    /**
     * Stores the segment bounds used by the tick logic and clamps the seek, e.g. (900, 1000, 3000)
     * seeks to 1000.
     */
    private void setPlaybackRange(int position, int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        if (position < this.rangeStart) {
            position = this.rangeStart;
        } else if (position > this.rangeEnd) {
            position = this.rangeEnd;
        }

        this.seekVideoTo(position);
    }
}
