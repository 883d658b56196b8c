/*
 * Translates MuxerListener events from the encoder into RecordListener calls on the owning
 * ScreenRecorder, and skips them when no listener is set. A saved file is also announced by a
 * local broadcast carrying its path. An encoder error stops the recorder before the error is
 * reported.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.MuxerListener;

class EncoderCallbackAdapter implements MuxerListener {
    final ScreenRecorder owner;

    EncoderCallbackAdapter(ScreenRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        if (this.owner.listener != null) {
            this.owner.listener.onStart();
        }

    }


    @Override
    public void onAllEncodersStopped() {
    }

    @Override
    public void onFileSaved(String filepath, long duration) {
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED");
        intent.putExtra("key_video_path", filepath);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.owner.context);
        manager.sendBroadcast(intent);
        if (this.owner.listener != null) {
            // Passes the reason most recently stored by stopWithReason, for example 2 when the
            // disk monitor ended the recording.
            this.owner.listener.onVideoReady(this.owner.stopReason, filepath, duration);
        }

    }


    @Override
    public void onCancel() {
        if (this.owner.listener != null) {
            this.owner.listener.onStop();
        }

    }

    @Override
    public void onPause() {
        if (this.owner.listener != null) {
            this.owner.listener.onPause();
        }

    }

    @Override
    public void onResume() {
        if (this.owner.listener != null) {
            this.owner.listener.onResume();
        }

    }

    @Override
    public void onProgress(long time, boolean force) {
        // Progress flagged as forced is not passed on; only regular ticks reach the listener.
        if (this.owner.listener != null && !force) {
            this.owner.listener.onProgress(time);
        }

    }

    @Override
    public void onError(Exception e) {
        // Stopping first restores the mic state and drops the encoder. stopWithReason does nothing
        // if recording had already ended, but the error is reported either way.
        this.owner.stopWithReason(6);
        if (this.owner.listener != null) {
            this.owner.listener.onError(4);
        }
    }
}
