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
        // Runs on the main thread; the position tag was already checked by ThumbnailLoadTask.
        if (task.holder != null && task.holder.image != null) {
            task.holder.image.setImageBitmap(bitmap);
        }
    }

}
