/*
 * Builds the MediaStore image query for the picker: external images limited to JPEG and PNG, plus
 * GIF when enabled, newest first, and optionally restricted to chosen folders. Its setters must
 * run before MediaCursorLoader.initQuery reads these getters. loadBuckets then uses the label, the
 * id check and the folder ranks defined below.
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

public class ImageLoader extends MediaCursorLoader {
    /**
     * loadBuckets reads each of these columns by name with getColumnIndexOrThrow, so dropping one
     * makes loading throw.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.MIME_TYPE
    };

    private boolean showGif;
    /**
     * Null or empty means no folder filter.
     */
    private List selectedDirs;

    public ImageLoader(Context context) {
        super(context);
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    public void setSelectedDirs(List selectedDirs) {
        this.selectedDirs = selectedDirs;
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    /**
     * Without folders and without GIF, this yields three MIME placeholders joined by or. With
     * folders, the MIME tests are wrapped in parentheses after the IN clauses. AND binds tighter
     * than or, so without the parentheses the folder filter would restrict only the first MIME
     * test.
     */
    @Override
    public String getSelection() {
        try {
            final StringBuilder selection = new StringBuilder();
            if (selectedDirs != null && selectedDirs.size() > 0) {
                Pair<String, String> pairs = BucketUtils.toPair(selectedDirs);
                selection.append(MediaStore.MediaColumns.BUCKET_ID)
                        .append(" IN (\'").append(pairs.first).append("\') AND ")
                        .append(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                        .append(" IN (\'").append(pairs.second).append("\') AND (");
            }
            selection.append(MediaStore.MediaColumns.MIME_TYPE).append("=? or ")
                    .append(MediaStore.MediaColumns.MIME_TYPE).append("=? or ")
                    .append(MediaStore.MediaColumns.MIME_TYPE).append("=? ");
            // getSelectionArgs adds the matching fourth value under the same flag, which keeps the
            // placeholder and argument counts equal.
            if (showGif) {
                selection.append(" or ").append(MediaStore.MediaColumns.MIME_TYPE).append("=?");
            }
            if (selectedDirs != null && selectedDirs.size() > 0) {
                selection.append(")");
            }
            return selection.toString();
        } catch (NullPointerException e) {
            throw e;
        } catch (IndexOutOfBoundsException e) {
            throw e;
        }
    }

    @Override
    public String[] getSelectionArgs() {
        // The count must equal the number of placeholders built in getSelection.
        if (showGif) {
            return new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"};
        } else {
            return new String[]{"image/jpeg", "image/png", "image/jpg"};
        }
    }

    @Override
    public String getSortOrder() {
        return MediaStore.MediaColumns.DATE_ADDED + " DESC";
    }

    @Override
    public String getAllLabel() {
        return getContext().getString(R.string.__picker_all_image);
    }

    /**
     * True only for loader id 0. The folder-filtered loader (id 1) therefore builds no aggregate
     * bucket and leaves every item at rank 3.
     */
    @Override
    public boolean matchesType(int type) {
        return type == 0;
    }

    @Override
    public boolean usesBucketNames() {
        return true;
    }

    /**
     * Names are matched exactly and case-sensitively: RecordMasterScreenshots gives 0, Screenshots
     * 1, Camera, DCIM or 100MEDIA 2, and anything else, including null, 3.
     */
    @Override
    public int classifyBucket(String bucketName) {
        int rank = 3;
        if (TextUtils.equals(bucketName, "RecordMasterScreenshots")) {
            rank = 0;
        } else if (TextUtils.equals(bucketName, "Screenshots")) {
            rank = 1;
        } else if (TextUtils.equals(bucketName, "Camera") ||
                TextUtils.equals(bucketName, "DCIM") || TextUtils.equals(bucketName, "100MEDIA")) {
            rank = 2;
        }
        return rank;
    }

    /**
     * Images read no extra columns, so the item is returned unchanged.
     */
    @Override
    public MediaItem enrichItem(MediaItem item, Cursor cursor) {
        return item;
    }
}
