/*
 * Relays the muxer's lifecycle to the owning VideoCutter: the start, progress in whole percent,
 * and the final result. Progress is measured against the cut duration using the latest audio and
 * video write times, and it is reported only when the integer percent changes. When the file is
 * saved, running is cleared. The cutter's cancelled flag then chooses between deleting the file
 * with a cancel report and a finish report with the path. Muxer errors go to MediaCutter.onError.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.util.Log;

import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.MuxerListener;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;

import java.io.File;

class CutMuxerListener implements MuxerListener {
    final MediaCutter cutter;
    /**
     * Last reported percent. It starts at 0, so a reading of 0% is never reported.
     */
    private int lastPercent = 0;
    private long lastVideoTimeMs = 0;
    private long lastAudioTimeMs = 0;

    CutMuxerListener(MediaCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void onStart() {
        this.cutter.videoCutter.onStarted(this.cutter);
    }

    @Override
    public void onFileSaved(String path, long durationUs) {
        // Clearing running makes late encoder and filter frames be released rather than written.
        this.cutter.running = false;
        if (this.cutter.cancelled) {
            FileUtils.delete(new File(path));
            this.cutter.videoCutter.onCanceled(this.cutter);
            return;
        }
        this.cutter.videoCutter.onFinish(this.cutter, path);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onProgress(long progressMs, boolean isAudio) {
        if (isAudio) {
            this.lastAudioTimeMs = progressMs;
        } else {
            this.lastVideoTimeMs = progressMs;
        }

        float progress;
        // With audio, progress uses the mean of the latest audio and video times, taken in whole
        // ms before the float cast. Example: audio 2,000 and video 3,000 give 2,500.
        if (this.cutter.audioExtractor != null) {
            progress = ((float) ((this.lastAudioTimeMs + this.lastVideoTimeMs) / 2)) / this.cutter.videoCutter.cutDurationMs * 100;
        } else {
            // Without an audio track, only the video time counts.
            progress = ((float) progressMs) / this.cutter.videoCutter.cutDurationMs * 100;
        }

        // The percent is truncated and capped. For example, 2,500 ms of a 10,000 ms cut gives 25,
        // and any time past the duration gives 100.
        int percent = (int) progress;
        if (percent > 100) {
            percent = 100;
        }
        if (percent != this.lastPercent) {
            this.cutter.videoCutter.onProgress(this.cutter, percent);
            this.lastPercent = percent;
        }
    }

    @Override
    public void onError(Exception e) {
        Log.e(VideoCutter.TAG, "MediaMuxerWrapper onError");
        this.cutter.onError(e);
    }

    @Override
    public void onAllEncodersStopped() {
    }
}
