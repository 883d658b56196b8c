/*
 * Process-wide store for feedback that could not be sent: it lazily creates one FeedbackDbHelper
 * for database "details" and offers insert, load-all and delete-by-id on table Easy. Insert and
 * delete swallow SQLiteException, so a failed write leaves the table unchanged without telling the
 * caller.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

class FeedbackStore {
    private static FeedbackStore instance;
    private FeedbackDbHelper dbHelper;

    static {
        FeedbackStore.instance = null;
    }

    private FeedbackStore() {
        return;
    }

    /**
     * Holds the application context rather than the caller's, so the helper does not keep an
     * activity alive; the second null check inside the lock stops two threads from both creating
     * an instance.
     */
    public static FeedbackStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (FeedbackStore.instance == null) {
            synchronized (FeedbackStore.class) {
                if (FeedbackStore.instance == null) {
                    FeedbackStore.instance = new FeedbackStore();
                    FeedbackStore.instance.dbHelper = new FeedbackDbHelper(appContext, "details", null, 1);
                }
            }
        }
        return FeedbackStore.instance;
    }

    public void saveFeedback(String appName, String appVersion, String msg) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            if (db != null) {
                db.execSQL("INSERT INTO Easy (app_name,app_version,message) values (?,?,?)", new Object[]{appName, appVersion, msg});
            }
        } catch (SQLiteException e) {
        }
        return;
    }

    /**
     * Returns null when no database could be opened, a partial list if an SQLiteException hits
     * mid-scan, and otherwise every row; any other throwable closes the cursor and propagates.
     */
    public java.util.ArrayList loadAllFeedback() {
        Cursor cursor = null;
        java.util.ArrayList recordList = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            if (db != null) {
                recordList = new ArrayList();
                cursor = db.query("Easy", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    FeedbackRecord r = new FeedbackRecord();
                    // Columns are read by index in CREATE TABLE order (_id, app_name, app_version,
                    // message), which holds because the query selects all columns.
                    r.id = cursor.getInt(0);
                    r.appName = cursor.getString(1);
                    r.appVersion = cursor.getString(2);
                    r.message = cursor.getString(3);
                    recordList.add(r);
                }
            }
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            return recordList;
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        if (cursor != null) {
            cursor.close();
        }
        return recordList;
    }

    /**
     * Removes the row with that _id; an unknown id deletes nothing.
     */
    public void deleteFeedback(int id) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            if (db != null) {
                db.delete("Easy", "_id = ?", new String[]{String.valueOf(id)});
            }
        } catch (SQLiteException e) {
        }
        return;
    }
}
