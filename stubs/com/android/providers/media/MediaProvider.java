package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the system media store (authority {@code media}), which the Robolectric host does
 * not have. Every query rescans the files really on disk under the external storage directory
 * into an in-memory SQLite table with the MediaStore columns ({@code _id, _data, _display_name,
 * title, _size, mime_type, date_added, date_modified, bucket_id, bucket_display_name, duration,
 * width, height}) and runs the caller's projection, selection, arguments and sort order on it.
 * {@code .../images/...} answers image files, {@code .../video/...} video files and any other
 * path every media file. {@code bucket_id} is the lower-cased parent folder path's
 * {@code hashCode()}, {@code bucket_display_name} the parent folder's name, {@code date_added}
 * the file's last-modified time in seconds. A test registers it with
 * {@code Robolectric.setupContentProvider(MediaProvider.class, "media")}.
 */
public class MediaProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
            + " title TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER,"
            + " bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, width INTEGER,"
            + " height INTEGER";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.contains("images") ? "image/" : segments.contains("video") ? "video/" : "";
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        scan(db, Environment.getExternalStorageDirectory(), kind);
        return new CursorWrapper(db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    private void scan(SQLiteDatabase db, File dir, String kind) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(db, file, kind);
                continue;
            }
            String mime = mimeType(file.getName());
            if (mime == null || !mime.startsWith(kind)) {
                continue;
            }
            String name = file.getName();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("_size", file.length());
            row.put("mime_type", mime);
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", dir.getName());
            if (mime.startsWith("video/")) {
                readVideoInfo(file, row);
            }
            db.insert("files", null, row);
        }
    }

    private static void readVideoInfo(File file, ContentValues row) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            row.put("duration", toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            row.put("width", toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            row.put("height", toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (RuntimeException e) {
            row.put("duration", 0L);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".3gp")) {
            return "video/3gpp";
        } else if (lower.endsWith(".webm")) {
            return "video/webm";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
