package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

/**
 * Pairs an abstract time range with a real time range. Both are half-open: start is included, end
 * is not, so a range whose start equals its end matches nothing.
 */
class TrimTimeRange {
    int abstractStart;
    int abstractEnd;
    int realStart;
    int realEnd;

    int selectedIndex;

    // reference of the player
    final PreviewVideoPlayer player;

    TrimTimeRange(PreviewVideoPlayer player) {
        this.player = player;
    }

    /**
     * @param abstractTime abstractTime
     * @return the abstractTime is between the abstractTime range or not
     */
    boolean isInAbstractRange(int abstractTime) {
        return abstractTime >= abstractStart && abstractTime < abstractEnd;
    }

    boolean isInRealRange(int realTime) {
        return realTime >= realStart && realTime < realEnd;
    }

    @Override
    public String toString() {
        return "abstract Time:" + abstractStart +
                "/" + abstractEnd + " \n real Time" +
                realStart + "/" + realEnd;
    }
}
