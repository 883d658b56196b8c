/*
 * Decorates a RecognizeCallback so that onMatch, onFail and onCancel, when called from a worker
 * thread, reach the wrapped callback on the main thread. Each event becomes a small Runnable that
 * holds this object and is posted to a Handler on the main looper. The posted events run in the
 * order they were posted.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

import android.os.Handler;
import android.os.Looper;

/**
 *
 * Callback on the main thread.
 *
 */
class MainThreadCallback implements RecognizeCallback {

    final BitmapRecognizer recognizer;

    Handler handler;
    RecognizeCallback callback;

    MainThreadCallback(BitmapRecognizer recognizer, RecognizeCallback callback) {
        this.recognizer = recognizer;
        this.callback = callback;
    }

    @Override
    public void onMatch(MatchResult matchResult) {
        ensureHandler();
        handler.post(new ResultDispatch(this, matchResult));
    }

    @Override
    public void onFail() {
        ensureHandler();
        handler.post(new FailDispatch(this));
    }

    @Override
    public void onCancel() {
        ensureHandler();
        handler.post(new CancelDispatch(this));
    }

    /**
     * Creates the main-looper Handler lazily on first use, with a double-checked lock so that
     * concurrent first events build it only once.
     */
    private void ensureHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }
}
