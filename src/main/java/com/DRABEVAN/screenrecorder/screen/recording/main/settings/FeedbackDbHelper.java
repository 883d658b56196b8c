/*
 * Opens the local feedback database and, on first creation, builds table Easy with an
 * autoincrement _id and text columns app_name, app_version and message; FeedbackStore reads these
 * columns by position, so their order matters.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FeedbackDbHelper extends SQLiteOpenHelper {
    FeedbackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
        return;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Easy;");
        db.execSQL("CREATE TABLE IF NOT EXISTS Easy (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, app_version TEXT, message TEXT )");
        return;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades change nothing, so a version bump keeps the existing schema and rows.
        return;
    }
}
