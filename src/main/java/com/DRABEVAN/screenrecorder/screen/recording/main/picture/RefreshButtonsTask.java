/*
 * Syncs the selected look of the three action buttons with the selection count, using the
 * thresholds onClick enforces: share and delete need one pick, stitch needs two. The stitch label
 * is refreshed at the end.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.widget.TextView;

class RefreshButtonsTask implements Runnable {
    final PictureListFragment fragment;

    RefreshButtonsTask(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean stitchEnabled = true;
        if (fragment.selectedItems.size() > 0) {
            fragment.shareButton.setSelected(true);
        } else {
            fragment.shareButton.setSelected(false);
        }
        if (fragment.selectedItems.size() > 0) {
            fragment.deleteButton.setSelected(true);
        } else {
            fragment.deleteButton.setSelected(false);
        }
        TextView textView = fragment.stitchButton;
        if (fragment.selectedItems.size() <= 1) {
            stitchEnabled = false;
        }
        textView.setSelected(stitchEnabled);
        fragment.updateStitchText();
    }
}
