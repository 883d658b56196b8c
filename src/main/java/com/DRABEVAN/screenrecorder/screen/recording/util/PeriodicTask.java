package com.DRABEVAN.screenrecorder.screen.recording.util;

/**
 * A task a PeriodicTaskRunner ticks on the main thread: first after its delay, then every interval,
 * until onTick returns true or the task is removed.
 */
public interface PeriodicTask {
    /**
     * Returns true when the task is done and should stop ticking.
     */
    boolean onTick(Object argument);

    int getDelay();

    int getInterval();
}
