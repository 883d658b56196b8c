package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.graphics.Bitmap;

class ThumbnailSetTask implements Runnable {

    final ThumbnailLoadTask task;
    final Bitmap bitmap;

    ThumbnailSetTask(ThumbnailLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Runs on the main thread; the tag is checked again, as the holder may have been rebound
        // while the frame was grabbed.
        if (task.holder != null && task.holder.image != null && (Integer) task.holder.image.getTag() == task.position) {
            task.holder.image.setImageBitmap(bitmap);
        }
    }

}
