/*
 * Follow-up task after the record icon is clicked: it turns dragging and the circle menu back on
 * and reports that the records view was opened.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

class ResumeRunnable implements Runnable {

    final RecordToggleClickListener owner;
    ResumeRunnable(RecordToggleClickListener recordToggleClickListener) {
        owner = recordToggleClickListener;
    }

    @Override
    public void run() {
        owner.manager.centerView.setDragEnabled(true);
        owner.manager.circleMenu.setEnabled(true);
        owner.manager.analytics.reportOpenRecords();
    }
}
