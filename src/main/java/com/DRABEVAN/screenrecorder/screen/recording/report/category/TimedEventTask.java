/*
 * Forwards a timed value from EventReporter to ReportManager.reportEventValue, which sends it as
 * JSON under "drec_json_v1". Duration becomes the value and label the subcategory.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report.category;

import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;

class TimedEventTask implements Runnable {
    final EventReporter owner;
    final String category;
    final long duration;
    final String action;
    final String label;
    final boolean timed;

    TimedEventTask(EventReporter owner, String category, long duration,
                   String action, String label, boolean timed) {
        this.owner = owner;
        this.category = category;
        this.duration = duration;
        this.action = action;
        this.label = label;
        this.timed = timed;
    }

    @Override
    public void run() {
        // Nothing is sent when timed is false.
        if(timed) {
            ReportManager.getInstance(owner.context)
                    .reportEventValue(category, action, label, duration);
        }
    }
}
