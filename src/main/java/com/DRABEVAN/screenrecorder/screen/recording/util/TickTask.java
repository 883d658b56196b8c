package com.DRABEVAN.screenrecorder.screen.recording.util;

/**
 * A PeriodicTask with a fixed start delay and tick interval, both in ms.
 */
public abstract class TickTask implements PeriodicTask {
    private final int delay;
    private final int interval;

    public TickTask(int delayInMillis, int intervalInMillis) {
        this.delay = delayInMillis;
        this.interval = intervalInMillis;
    }

    @Override
    public int getDelay() {
        return this.delay;
    }

    @Override
    public int getInterval() {
        return this.interval;
    }
}
