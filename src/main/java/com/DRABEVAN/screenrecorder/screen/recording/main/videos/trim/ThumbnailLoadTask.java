/*
 * Background loader for one snippet thumbnail, started by SnippetAdapter on bind. It proceeds only
 * while the holder still carries its position tag. It takes the bitmap for the snippet's start
 * from access$6300, or else grabs the frame from snippetListener and passes it to access$6800. It
 * then posts a ThumbnailSetTask with any non-null bitmap.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.graphics.Bitmap;

import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

/**
 * <p> Task to load thumbnail for target snippet.</p>
 */
class ThumbnailLoadTask implements Runnable {

    final SnippetAdapter adapter;
    final SnippetViewHolder holder;
    final int position;

    ThumbnailLoadTask(SnippetAdapter adapter, SnippetViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {

        // A different tag means the holder was rebound to another position after this task was
        // queued, so nothing is loaded.
        if ((Integer) holder.image.getTag() == position) {
            final SnippetVideosView.Snippet snippet = (SnippetVideosView.Snippet) adapter.activity.snippets.get(position);
            Bitmap bmp = SnippetVideosView.access$6300(adapter.activity, snippet.first);
            // A frame is grabbed only when the lookup by snippet.first gives null.
            if (bmp == null) {
                bmp = adapter.activity.snippetListener.getFrameAt(
                        snippet.first);
                SnippetVideosView.access$6800(adapter.activity, snippet.first, bmp);
            }

            if (bmp != null) {
                TaskExecutor.post(new ThumbnailSetTask(this, bmp));
            }
        }
    }

}
