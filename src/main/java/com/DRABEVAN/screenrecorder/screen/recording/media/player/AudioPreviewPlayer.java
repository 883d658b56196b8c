/*
 * Plays a file's first audio track on a thread of its own. A MediaExtractor feeds a MediaCodec
 * decoder, and each decoded buffer is scaled by the current volume and written to a streaming
 * AudioTrack. start, stop and isPlaying share the stopped flag and the playThread field. The loop
 * runs only while its own thread is still the recorded one, so stop, or stop followed by a new
 * start, ends it without a join. That thread frees its own codec, track and extractor.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.AudioPlayer;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.OnPlayCompleteListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.OnPlayErrorListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.PcmConverter;
import com.DRABEVAN.screenrecorder.screen.recording.media.audio.VolumeController;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays the audio track of a video on its own thread. The decoded 16-bit PCM is scaled by the live
 * volume factor (0.0 to 2.0, clipped) before it goes to an AudioTrack.
 */
public class AudioPreviewPlayer implements AudioPlayer, VolumeController {
    /**
     * Each dequeue waits at most 10 ms, so the loop sees a stop within a few waits.
     */
    private static final long TIMEOUT_US = 10000;

    private String sourcePath;
    private volatile float volume = 1.0f;
    private volatile boolean stopped = true;
    private volatile Thread playThread;
    private OnPlayCompleteListener stateListener;
    private OnPlayErrorListener errorListener;

    public void setSourcePath(String path) {
        this.sourcePath = path;
    }

    public void setStateListener(OnPlayCompleteListener listener) {
        this.stateListener = listener;
    }

    public void setErrorListener(OnPlayErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public synchronized boolean isPlaying() {
        // A live thread is also required, so after an error or the end of the file, start launches
        // a fresh thread.
        return !this.stopped && this.playThread != null && this.playThread.isAlive();
    }

    @Override
    public synchronized void start() {
        if (isPlaying()) {
            return;
        }
        this.stopped = false;
        this.playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, "AudioPreviewPlayer");
        this.playThread.start();
    }

    @Override
    public synchronized void stop() {
        // Nothing waits here: clearing playThread makes the running loop fail its thread check and
        // exit.
        this.stopped = true;
        this.playThread = null;
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void setVolume(float volume) {
        // The volume is read again for every decoded buffer, so a change is heard from the next
        // buffer on.
        this.volume = volume;
    }

    @Override
    public void reset() {
        stop();
        this.volume = 1.0f;
    }

    private void play() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        AudioTrack track = null;
        boolean completed = false;
        try {
            extractor.setDataSource(this.sourcePath);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + this.sourcePath);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            track = createTrack(format);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // The thread check matters because a quick stop and start sets stopped back to false
            // while the old thread is still running.
            while (!this.stopped && Thread.currentThread() == this.playThread) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(in, 0);
                        // A negative size means no samples are left; an empty buffer flagged end
                        // of stream lets the decoder drain what it holds.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Other negative results, such as try-again-later, just go round the loop again.
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // The decoded rate and channel count can differ from the container's, so the track
                // is rebuilt from the output format.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track.release();
                    track = createTrack(codec.getOutputFormat());
                } else if (outIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer out = codec.getOutputBuffer(outIndex);
                        // scale reads from position to limit, so the window is narrowed to this
                        // buffer's valid bytes.
                        out.position(info.offset);
                        out.limit(info.offset + info.size);
                        byte[] pcm = PcmConverter.scale(out, this.volume);
                        track.write(pcm, 0, pcm.length);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    // Only the decoder's end-of-stream flag counts as completion; a loop that
                    // leaves through stop reports nothing.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        completed = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // The error listener runs on this thread, before the finally block frees the codec and
            // the track.
            this.stopped = true;
            if (this.errorListener != null) {
                this.errorListener.onPlayError(this, e);
            }
        } finally {
            if (track != null) {
                track.release();
            }
            if (codec != null) {
                // stop throws IllegalStateException when the codec is not in a state to stop;
                // release still runs.
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
        // Completion is reported after every resource is freed and with stopped set, so a listener
        // that calls start gets a new thread.
        if (completed) {
            this.stopped = true;
            if (this.stateListener != null) {
                this.stateListener.onPlayComplete(this);
            }
        }
    }

    private static AudioTrack createTrack(MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // Any channel count other than 1 is played as stereo.
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // The buffer is twice the larger of the minimum and 4096 bytes: a minimum of 5000 gives
        // 10000, and any minimum up to 4096 gives 8192.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096) * 2, AudioTrack.MODE_STREAM);
        track.play();
        return track;
    }
}
