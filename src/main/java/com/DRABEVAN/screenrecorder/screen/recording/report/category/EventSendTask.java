/*
 * Carries one event from EventReporter to ReportManager.reportEventLabel, keeping category, action
 * and label in that order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.report.category;

import com.DRABEVAN.screenrecorder.screen.recording.report.ReportManager;

class EventSendTask implements Runnable {
    final EventReporter owner;
    final String category;
    final String action;
    final String label;
    final boolean sync;

    EventSendTask(EventReporter owner, String category, String action, String label, boolean sync) {
        this.owner = owner;
        this.category = category;
        this.action = action;
        this.label = label;
        this.sync = sync;
    }

    @Override
    public void run() {
        // getInstance builds the manager on first use from the reporter's stored context.
        ReportManager.getInstance(owner.context).reportEventLabel(category, action, label);
    }
}
