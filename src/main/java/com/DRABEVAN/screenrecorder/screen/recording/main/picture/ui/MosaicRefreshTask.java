/*
 * Runnable that calls requestLayout and then invalidate on one mosaic view, so the pair can be
 * posted to run later.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

class MosaicRefreshTask implements Runnable {
    final MosaicView mosaicView;

    MosaicRefreshTask(MosaicView mosaicView) {
        this.mosaicView = mosaicView;
    }

    @Override
    public void run() {
        mosaicView.requestLayout();
        mosaicView.invalidate();
    }
}
