/*
 * Stores the running instance in a static field at creation so that code without a Context can
 * reach the app. It then configures servers and applies the saved app language.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.app.Application;
import android.content.Context;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.LanguageUtils;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.ServerConfig;

/**
 * The process's application: it holds the app context and sets up what nothing else starts.
 */
public class DuRecorderApplication extends Application {
    /**
     * This is null until onCreate runs, so the static getters return null before that.
     */
    private static DuRecorderApplication instance;

    public static DuRecorderApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context a() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServerConfig.configureServers(this);
        String language = AppSettings.getAppLanguage(null);
        // Only a non-null language is applied; otherwise the language is left as it was.
        if (language != null) {
            LanguageUtils.setLanguage(language);
        }
    }
}
