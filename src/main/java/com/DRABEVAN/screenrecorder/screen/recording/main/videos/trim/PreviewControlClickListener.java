/*
 * Click handler that cancels the PreviewActivity's trimmer when one is set. With trimmer null, the
 * click does nothing.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

class PreviewControlClickListener implements View.OnClickListener {

    final PreviewActivity activity;

    PreviewControlClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.trimmer != null) {
            activity.trimmer.cancel();
        }
    }

}
