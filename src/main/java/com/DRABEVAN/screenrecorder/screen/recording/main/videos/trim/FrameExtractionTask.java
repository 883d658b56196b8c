/*
 * Fills the range seek bar with thumbnails by asking the preview player for a frame at every step
 * of a tenth of videoDuration scaled by 1000, starting at 0, and adding each frame in order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.graphics.Bitmap;

/**
 * <p> Task to extract thumbnails with frames.
 */
class FrameExtractionTask implements Runnable {

    final CutActivity activity;

    FrameExtractionTask(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // videoDuration 5000 gives a span of 5000000 and a step of 500000, so frames are taken at
        // 0 through 4500000.
        for (long i = 0; i < activity.videoDuration * 1000L; i += activity.videoDuration * 1000L / 10L) {
            long time = i;
            final Bitmap frame = activity.previewPlayer.getThumbnailBitmapAt(time, false);
            activity.rangeSeekBar.addThumbnail(frame);
        }
    }

}
