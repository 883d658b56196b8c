/*
 * Typed get and put wrapper over a SharedPreferences instance that subclasses supply through
 * getPreferences. Reads return the caller's default for missing keys. Each put opens an editor,
 * writes one key and calls apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.DRABEVAN.screenrecorder.screen.recording.prefs;

import android.content.SharedPreferences;

public abstract class PrefsStore {

    private SharedPreferences preferences;

    protected abstract SharedPreferences getPreferences();

    protected boolean isCachingEnabled() {
        return true;
    }

    private SharedPreferences resolvePreferences() {
        // With caching off, the cached instance is dropped and getPreferences runs on every
        // access. Otherwise it runs once and that instance is reused.
        if (!isCachingEnabled()) {
            preferences = null;
            return getPreferences();
        } else {
            if (preferences == null) {
                preferences = getPreferences();
            }
            return preferences;
        }
    }

    public String getString(String key, String def) {
        return resolvePreferences().getString(key, def);
    }

    public void putString(String key, String value) {
        resolvePreferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return resolvePreferences().getInt(key, def);
    }

    public void putInt(String key, int value) {
        resolvePreferences().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return resolvePreferences().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        resolvePreferences().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return resolvePreferences().getLong(key, def);
    }

    public void putLong(String key, long value) {
        resolvePreferences().edit().putLong(key, value).apply();
    }
}
