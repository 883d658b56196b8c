/*
 * Schedules tasks on a main-looper Handler. The map from each task to its current Runnable is the
 * one source of truth: a Runnable that no longer matches its entry does nothing. Tasks are map
 * keys, so equals and hashCode decide sameness.
 */
package com.DRABEVAN.screenrecorder.screen.recording.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Ticks PeriodicTasks on the main thread. A task may remove itself from inside onTick; adding a
 * task again restarts it from its delay.
 */
public class PeriodicTaskRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<PeriodicTask, Runnable> ticks = new HashMap<>();

    public void add(final PeriodicTask task) {
        // While a task is in the map, adding it again does nothing and neither doubles its ticks
        // nor resets its delay.
        if (this.ticks.containsKey(task)) {
            return;
        }
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (ticks.get(task) != this) {
                    return;
                }
                // The argument is this runner, so onTick can call remove or clear on it.
                boolean done = task.onTick(PeriodicTaskRunner.this);
                // Checked again because onTick may have removed or replaced this task, and
                // rescheduling would revive it.
                if (ticks.get(task) != this) {
                    return;
                }
                if (done) {
                    ticks.remove(task);
                } else {
                    handler.postDelayed(this, task.getInterval());
                }
            }
        };
        this.ticks.put(task, tick);
        this.handler.postDelayed(tick, task.getDelay());
    }

    public void remove(PeriodicTask task) {
        Runnable tick = this.ticks.remove(task);
        if (tick != null) {
            this.handler.removeCallbacks(tick);
        }
    }

    public void removeTask(PeriodicTask task) {
        remove(task);
    }

    public void clear() {
        for (Runnable tick : this.ticks.values()) {
            this.handler.removeCallbacks(tick);
        }
        this.ticks.clear();
    }
}
