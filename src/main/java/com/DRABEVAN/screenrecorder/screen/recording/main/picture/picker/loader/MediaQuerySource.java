/*
 * Per-type rules that MediaCursorLoader needs to turn rows into buckets: the aggregate label,
 * which loader id gets the aggregate and folder ranks, the rank for each folder name, and extra
 * data per row.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import android.database.Cursor;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketsCallback;

public interface MediaQuerySource {
    String getAllLabel();
    boolean matchesType(int type);
    boolean usesBucketNames();

    int classifyBucket(String bucketName);
    void loadBuckets(Cursor cursor, BucketsCallback callback);
    MediaItem enrichItem(MediaItem item, Cursor cursor);
}
