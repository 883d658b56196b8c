/*
 * Creates RecognizeTask runnables that compare two bitmaps for overlap. The caller's callback is
 * wrapped in MainThreadCallback, so results are posted to the main thread.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

import android.graphics.Bitmap;

/**
 * 请确保按照位图的先后顺序识别
 */
public class BitmapRecognizer {

    public static String TAG = "BitmapRecognizer";


    /**
     * Only configures the task; the caller decides which thread runs it.
     */
    public RecognizeTask createTask(Bitmap bitmapA, Bitmap bitmapB, RecognizeCallback callback) {
        RecognizeTask task = new RecognizeTask(this);
        task.bitmapA = bitmapA;
        task.bitmapB = bitmapB;
        task.callback = new MainThreadCallback(this, callback);
        return task;
    }
}
