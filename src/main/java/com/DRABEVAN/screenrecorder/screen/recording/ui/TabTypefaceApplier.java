/*
 * Runnable posted by DuTabLayout that walks the layout's whole view tree to apply the tab
 * typeface.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

class TabTypefaceApplier implements Runnable {
    final DuTabLayout layout;

    TabTypefaceApplier(DuTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.applyTypeface(layout);
    }
}
