package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketsCallback;

import java.util.ArrayList;

/**
 * One-shot MediaStore scan of given folders, without a LoaderManager. The loader runs the query
 * off the UI thread and delivers on the UI thread, where the cursor is turned into buckets. The
 * loader is registered under its LoaderFactory id (1 or 3), never 0 or 2, so no aggregate "all"
 * bucket is added and each item is listed once.
 */
public class PickerScanner {
    /** Loader id of images filtered to IMAGE_DIR. */
    private static final int IMAGE_DIR_LOADER = 1;
    /** Loader id of videos filtered to IMAGE_DIR. */
    private static final int VIDEO_DIR_LOADER = 3;

    /**
     * Images (jpeg/png) in the folders dirs. Call on the UI thread.
     */
    public static void loadBuckets(Context context, ArrayList dirs, BucketsCallback callback) {
        scan(context, IMAGE_DIR_LOADER, dirs, callback);
    }

    /**
     * mp4 videos in the folders dirs. Call on the UI thread.
     */
    public static void scanBuckets(Context context, ArrayList dirs, BucketsCallback callback) {
        scan(context, VIDEO_DIR_LOADER, dirs, callback);
    }

    private static void scan(Context context, int id, ArrayList dirs, BucketsCallback callback) {
        Bundle args = new Bundle();
        args.putStringArrayList("IMAGE_DIR", dirs);
        args.putBoolean("SHOW_GIF", false);
        Loader<Cursor> loader = LoaderFactory.createLoader(context, id, args);
        loader.registerListener(id, new ScanCompleteListener(callback));
        loader.startLoading();
    }

    /**
     * Builds the buckets from the delivered cursor, then stops the loader, which closes the
     * cursor. A null cursor (no media provider) gives an empty list, so callers always hear back.
     */
    static class ScanCompleteListener implements Loader.OnLoadCompleteListener<Cursor> {
        private final BucketsCallback callback;

        ScanCompleteListener(BucketsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                callback.onBucketsLoaded(new ArrayList());
            } else {
                ((MediaQuerySource) loader).loadBuckets(cursor, callback);
            }
            loader.unregisterListener(this);
            loader.reset();
        }
    }
}
