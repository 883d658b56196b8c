/*
 * Builds the MediaStore video query: external videos restricted to video/mp4, newest first, and
 * optionally limited to chosen folders. It uses the same folder clause as ImageLoader. Through
 * enrichItem, it replaces each row's item with a VideoItem that carries the title and duration.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketUtils;

import java.util.List;

public class VideoLoader extends MediaCursorLoader {
    /**
     * enrichItem reads DURATION and DISPLAY_NAME, and loadBuckets reads the rest, each by name
     * through getColumnIndexOrThrow, so removing any column makes loading throw.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.MediaColumns._ID,     // 0
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID,  // 2
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.DISPLAY_NAME
    };
    private List selectedDirs;


    public VideoLoader(Context context) {
        super(context);
    }

    public void setSelectedDirs(List selectedDirs) {
        this.selectedDirs = selectedDirs;
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    /**
     * Without folders, this is a single placeholder matching the one argument. With folders, the
     * MIME test is parenthesized after the IN clauses, as in ImageLoader.
     */
    @Override
    public String getSelection() {
        final StringBuilder selection = new StringBuilder();
        if (selectedDirs != null && selectedDirs.size() > 0) {
            Pair<String, String> pairs = BucketUtils.toPair(selectedDirs);
            selection.append(MediaStore.MediaColumns.BUCKET_ID)
                    .append(" IN (\'").append(pairs.first).append("\') AND ")
                    .append(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    .append(" IN (\'").append(pairs.second).append("\') AND (");
        }
        selection.append(MediaStore.MediaColumns.MIME_TYPE).append("=?");
        if (selectedDirs != null && selectedDirs.size() > 0) {
            selection.append(")");
        }
        return selection.toString();
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[]{"video/mp4"};
    }

    @Override
    public String getSortOrder() {
        return MediaStore.MediaColumns.DATE_ADDED + " DESC";
    }

    @Override
    public String getAllLabel() {
        return getContext().getString(R.string.durec_all_videos);
    }

    /**
     * True only for loader id 2. The folder-filtered video loader (id 3) therefore gets no
     * aggregate bucket, and every item keeps rank 3.
     */
    @Override
    public boolean matchesType(int type) {
        return type == 2;
    }

    @Override
    public boolean usesBucketNames() {
        return true;
    }

    /**
     * A folder named exactly recordmaster gets 4 and any other name gets 5, so video ranks lie
     * above the image range of 0 to 3.
     */
    @Override
    public int classifyBucket(String bucketName) {
        int rank;
        if (TextUtils.equals(bucketName, "recordmaster")) {
            rank = 4;
        } else {
            rank = 5;
        }
        return rank;
    }

    /**
     * Runs once per row inside loadBuckets while the cursor sits on that row. The returned
     * VideoItem is the item placed into the buckets.
     */
    @Override
    public MediaItem enrichItem(MediaItem item, Cursor cursor) {
        String displayName = cursor.getString(cursor.
                getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(
                MediaStore.Video.Media.DURATION));
        VideoItem newItem = new VideoItem(item, displayName, duration);
        return newItem;
    }
}
