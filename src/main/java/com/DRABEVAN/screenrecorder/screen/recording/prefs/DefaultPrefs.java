/*
 * Supplies PrefsStore with the private SharedPreferences file "sp_durecorder", fetched through
 * DuRecorderApplication.a() whenever the store asks.
 */
package com.DRABEVAN.screenrecorder.screen.recording.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;

final class DefaultPrefs extends PrefsStore {

    @Override
    protected SharedPreferences getPreferences() {
        return DuRecorderApplication.a().getSharedPreferences(
                "sp_durecorder", Context.MODE_PRIVATE);
    }
}
