package com.DRABEVAN.screenrecorder.screen.recording.media.filter;

import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;

/**
 * Events of an AudioSpeedFilter, called on the filter's thread. Each frame must be released.
 */
public interface FilterListener {
    void onStarted(AudioSpeedFilter filter);

    void onFormatChanged(AudioSpeedFilter filter, MediaFormat format);

    void onBufferAvailable(AudioSpeedFilter filter, EncodedFrame frame);

    void onEndOfStream(AudioSpeedFilter filter);

    void onError(AudioSpeedFilter filter, Exception e);
}
