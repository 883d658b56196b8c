/*
 * Writes audio produced by an AudioSpeedFilter into the cutter's muxer; the filter is used when
 * the playback speed is not 1. Each buffer is restamped on the cutter's audio timeline through
 * adjustTimestamp. End of stream sets audioEos for MediaCutter.run, and errors go to
 * MediaCutter.onError.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.filter.AudioSpeedFilter;
import com.DRABEVAN.screenrecorder.screen.recording.media.filter.FilterListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;

class CutFilterListener implements FilterListener {
    final MediaCutter cutter;

    CutFilterListener(MediaCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public void onStarted(AudioSpeedFilter codec) {
    }

    @Override
    public void onFormatChanged(AudioSpeedFilter codec, MediaFormat format) {
    }

    @Override
    public void onBufferAvailable(AudioSpeedFilter codec, EncodedFrame buffer) {
        if (this.cutter.running) {
            // The filter's output time is mapped onto the output timeline the same way as directly
            // copied audio samples, and written into both timestamp fields.
            this.cutter.adjustTimestamp(buffer.presentationTimeUs, true);
            buffer.presentationTimeUs = this.cutter.audioOffsetUs;
            buffer.bufferInfo.presentationTimeUs = buffer.presentationTimeUs;
            this.cutter.muxerWrapper.writeFrame(true, buffer);
        } else {
            buffer.release();
        }
    }

    @Override
    public void onEndOfStream(AudioSpeedFilter codec) {
        // run polls audioEos in its 10 ms timed wait. The filter is released here as soon as it
        // ends.
        this.cutter.audioEos = true;
        codec.release();
    }

    @Override
    public void onError(AudioSpeedFilter codec, Exception e) {
        this.cutter.onError(e);
    }
}
