/*
 * Base CursorLoader for the picker: subclasses supply the query pieces and per-type rules, and
 * this class turns a loaded cursor into folder buckets. initQuery copies the subclass getters into
 * the CursorLoader. loadBuckets walks every row, builds one MediaItem per row, groups items into
 * MediaBucket objects by bucket id and name, and adds one aggregate bucket for the loader id the
 * subclass accepts. The bucket list is then sorted and handed to the callback.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.AllMediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaType;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketComparator;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MediaCursorLoader extends CursorLoader implements MediaQuerySource, QueryParams {
    public MediaCursorLoader(Context context) {
        super(context);
    }

    /**
     * Must run after the subclass setters, since the selection and its arguments are read only
     * here; setter calls made later do not change the query.
     */
    public void initQuery() {
        setUri(getContentUri());
        setProjection(getProjection());
        setSelectionArgs(getSelectionArgs());
        setSelection(getSelection());
        setSortOrder(getSortOrder());
    }

    @Override
    public void loadBuckets(Cursor cursor, final BucketsCallback callback) {
        // A null cursor returns without ever calling the callback.
        if (cursor == null) {
            return;
        }
        final List<MediaBucket> result = new ArrayList<>();
        // Aggregate bucket holding every item of this loader's media type
        AllMediaBucket allMediaBucket = new AllMediaBucket();
        // getId() is the id the loader was registered under. Only the accepted id gets the label
        // and the ALL id.
        if (matchesType(getId())) {
            allMediaBucket.setBucketName(getAllLabel());
            allMediaBucket.setBucketId("ALL");
        }
        // Rewinds first so every row is read, even if the cursor was already traversed.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID));
            String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
            String mimeType = cursor.getString(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
            // video/mp4 becomes VIDEO; every other MIME type, including image/gif, stays IMAGE.
            MediaType mediaType = MediaType.IMAGE;
            if (TextUtils.equals(mimeType, "video/mp4")) {
                mediaType = MediaType.VIDEO;
            } else {
                if (TextUtils.equals(mimeType, "image/jpeg") ||
                        TextUtils.equals(mimeType, "image/png")) {
                    mediaType = MediaType.IMAGE;
                }
            }
            int rank = 3;
            MediaBucket newGroup = new MediaBucket();
            newGroup.setBucketId(bucketId);
            newGroup.setBucketName(bucketName);
            // The folder rank comes from classifyBucket only for the accepted id; otherwise it
            // stays 3.
            if (matchesType(getId()) && usesBucketNames()) {
                rank = classifyBucket(bucketName);
            }
            MediaItem newItem = new MediaItem();
            newItem.setId(id);
            newItem.setPath(path);
            newItem.setType(mediaType);
            newItem.setRank(rank);
            newItem.setDateAdded(dateAdded);
            newItem = enrichItem(newItem, cursor);
            // The lookup relies on MediaBucket.equals, which needs non-empty, equal ids and equal
            // names. As a result, rows with an empty bucket id each get a bucket of their own.
            int newGroupIndex = result.indexOf(newGroup);
            // The first row seen for a bucket sets its cover, date and rank. Under the DATE_ADDED
            // DESC order, that row is the newest item.
            if (newGroupIndex == -1) {
                newGroup = fillBucket(newGroup, newItem);
                result.add(newGroup);
            } else {
                ((MediaBucket) result.get(result.indexOf(newGroup))).addItem(newItem);
            }
            if (matchesType(getId())) {
                allMediaBucket.addItem2(newItem);
            }
        }
        if (matchesType(getId())) {
            if (allMediaBucket.getItems().size() > 0) {
                allMediaBucket.sortItems();
                allMediaBucket.setCoverPath(allMediaBucket.getItems().get(0).getPath());
            }
            // The aggregate bucket is added even when empty, but its cover is set only when it
            // holds items.
            result.add(0, allMediaBucket);
        }
        // With a null callback, the buckets are built but not sorted or delivered.
        if (callback != null) {
            Collections.sort(result, new BucketComparator());
            callback.onBucketsLoaded(result);
        }
    }

    private MediaBucket fillBucket(MediaBucket bucket, MediaItem item) {
        bucket.setCoverPath(item.getPath());
        bucket.addItem(item);
        bucket.setDateAdded(item.getDateAdded());
        bucket.setRank(item.getRank());
        return bucket;
    }
}
