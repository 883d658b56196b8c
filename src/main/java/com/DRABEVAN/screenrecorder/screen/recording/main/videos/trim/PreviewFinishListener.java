/*
 * Finishes the preview activity when the player reports a back click; no other state is touched.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import com.DRABEVAN.screenrecorder.screen.recording.main.player.OnBackClickListener;

class PreviewFinishListener implements OnBackClickListener {

    final PreviewActivity previewActivity;

    PreviewFinishListener(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    @Override
    public void onBackClick() {
        this.previewActivity.finish();
    }
}
