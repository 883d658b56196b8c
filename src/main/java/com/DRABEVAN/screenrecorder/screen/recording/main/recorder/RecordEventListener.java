/*
 * Extends the recorder's RecordListener with the extra events RecordController fans out: rotation
 * changes, frames, locale changes, and the countdown window's start and finish.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import android.graphics.Bitmap;

import com.DRABEVAN.screenrecorder.screen.recording.media.RecordListener;

import java.util.Locale;

public interface RecordEventListener extends RecordListener {
    void onSizeChanged(int rotation, int orientation);

    void onFrame(Bitmap bitmap);

    void onLocaleChanged(Locale locale);

    void onRecordStarted();

    void onRecordResumed();
}
