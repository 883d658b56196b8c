/*
 * Drives one MediaCodec decoder, fed from a MediaExtractor, on its own thread and hands each
 * decoded buffer to a DecoderCallback. A subclass's prepare opens the extractor and creates the
 * codec. start then runs run(), which alternates feedInputBuffer and drainOutputBuffer until
 * stopped and parks on lock while paused. pause, resume, stop, flush and onBufferReleased come
 * from other threads and coordinate through lock and notifyAll. Codec teardown waits while
 * consumers still hold output buffers, and finishes when the last one comes back through
 * onBufferReleased.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.decoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.BufferReleaseListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class BaseDecoder implements BufferReleaseListener, Runnable {
    private static final String TAG = BaseDecoder.class.getSimpleName();

    /**
     * These flags are written from caller threads and read by the decode thread outside lock,
     * hence volatile.
     */
    protected volatile boolean stopped;
    protected volatile boolean paused;
    protected volatile boolean released;
    private boolean running;
    protected final Object lock = new Object();
    protected boolean isAudio = false;
    /**
     * These are set once EOS is queued to the codec or seen on its output; start and flush clear
     * them so feeding and draining resume.
     */
    private boolean inputEndOfStream;
    private boolean  outputEndOfStream;

    private DecoderCallback callback;

    protected String sourcePath;
    protected long seekTimeUs = 0;
    /**
     * A value of zero or below means no end time, because feedInputBuffer cuts input only when
     * this is positive.
     */
    protected long  endTimeUs = -1;
    protected boolean seekSync = false;

    protected MediaCodec codec;
    protected MediaExtractor extractor;
    /**
     * Holds EncodedFrame holders that came back through onBufferReleased, so handleOutputBuffer
     * can reuse them instead of allocating per frame. It is guarded by lock.
     */
    protected List freeBuffers = new ArrayList<EncodedFrame>();

    /**
     * Counts output buffers handed to the callback and not yet returned; release defers codec
     * teardown while this is above zero.
     */
    private int pendingBuffers = 0;
    private boolean hasError = false;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public void seek(final long seekTimeUs, final long endTimeUs) {
        seek(seekTimeUs, endTimeUs, true);
    }

    /**
     * A sync seek lands on the sync sample at or before the target, and handleOutputBuffer later
     * drops the earlier frames. For example, a 5,000,000 µs target with a sync sample at 4,000,000
     * decodes from 4,000,000 but delivers from 5,000,000. A non-sync seek moves to the closest
     * sync sample and makes seekTimeUs that sample's time, so nothing is dropped. Called before
     * prepare, it only stores the times.
     */
    public void seek(final long seekTimeUs, final long endTimeUs, final boolean syncSeek) {
        seekSync = syncSeek;
        this.seekTimeUs = Math.max(0, seekTimeUs);
        this.endTimeUs = endTimeUs;
        if (extractor != null) {
            extractor.seekTo(this.seekTimeUs, syncSeek ? MediaExtractor.SEEK_TO_PREVIOUS_SYNC : MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            if (!syncSeek) {
                this.seekTimeUs = extractor.getSampleTime();
            }
        }
    }

    public void setDataSource(final String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public abstract boolean prepare();

    /**
     * Returns false and reports a RuntimeException to the callback if prepare fails; otherwise it
     * places the extractor on the sync sample at or before seekTimeUs.
     */
    public boolean prepareAndSeek() {
        boolean ret = false;
        if (prepare()) {
            if (seekTimeUs >= 0) {
                extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            ret = true;
        } else if (callback != null) {
            callback.onError(this, isAudio, new RuntimeException("prepare MediaDecoder failed"));
        }
        return ret;
    }

    /**
     * Resets end-of-stream, pause and stop state under lock before the thread starts; the thread
     * is named after the concrete subclass.
     */
    public void start() {
        synchronized (lock) {
            inputEndOfStream = outputEndOfStream = false;
            running = true;
            stopped = false;
            paused = false;
            released = false;
        }
        new Thread(this, getClass().getSimpleName()).start();
    }

    public void stop() {
        synchronized (lock) {
            logDebug("stop " + stopped);
            // Before start() there is no decode thread to call release, so resources are freed
            // here.
            if (!running) {
                release();
            }
            if (!stopped) {
                stopped = true;
                // Wakes a run loop parked in pause so it sees stopped and exits.
                lock.notifyAll();
            }
        }
    }

    public void pause() {
        synchronized (lock) {
            if (running && !stopped && !paused) {
                paused = true;
                lock.notifyAll();
            }
        }
    }

    public boolean isPaused() {
        synchronized (lock) {
            return running && paused;
        }
    }

    public void resume() {
        synchronized (lock) {
            if (running && !stopped && paused) {
                if (paused) {
                    paused = false;
                }
                lock.notifyAll();
            }
        }
    }

    /**
     * Drops every buffer inside the codec, sync-seeks the extractor back to the stored seekTimeUs
     * and clears both end-of-stream flags so input is fed again. Holding lock keeps
     * feedInputBuffer from reading the extractor mid-seek. An IllegalStateException from
     * codec.flush is logged, and the seek still happens.
     */
    public void flush() {
        synchronized (lock) {
            logDebug("flush media decoder");
            if (running && !stopped) {
                if (codec != null) {
                    try {
                        codec.flush();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                seek(seekTimeUs, endTimeUs);
                inputEndOfStream = outputEndOfStream = false;
            }
        }
    }

    /**
     * Marks the decoder stopped and, once no output buffers are pending, stops and releases the
     * codec; a failing codec.stop still releases it. While buffers are out it returns early, so
     * the extractor is also freed only on the later call that onBufferReleased makes when the
     * count reaches zero. The null checks let repeated calls skip what is already freed.
     */
    public void release() {
        synchronized (lock) {
            if (!stopped) {
                stopped = true;
                lock.notifyAll();
            }
            released = true;

            if (pendingBuffers > 0) {
                // the codec is released once the last output buffer comes back
                logDebug("wait for all buffers back. count: " + pendingBuffers);
                return;
            } else {
                if (codec != null) {
                    try {
                        codec.stop();
                    } catch (Exception e) {
                        logError("failed stop MediaCodec", e);
                    } finally {
                        logDebug("release MediaCodec");
                        codec.release();
                        codec = null;
                    }
                }
            }
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        freeBuffers.clear();
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart(this, isAudio);
        }

        // Each pass waits out a pause, then feeds at most one input buffer and drains at most one
        // output buffer.
        while (!stopped) {
            synchronized (lock) {
                while (!stopped && paused) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }

            // Only the feed step holds the lock, so flush cannot seek the extractor mid-read. The
            // drain step hands frames to the callback, which must not run under this lock.
            synchronized (lock) {
                feedInputBuffer();
            }
            drainOutputBuffer();
        }

        if (callback != null) {
            callback.onStop(this, isAudio);
        }

        release();
    }

    private void feedInputBuffer() {
        if (codec == null) {
            return;
        }
        if (!inputEndOfStream && !stopped && !hasError) {
            try {
                // The timeout is in microseconds, so this waits up to 10 ms for a free input
                // buffer; a negative id just skips this pass.
                final int inputBufferId = codec.dequeueInputBuffer(10_000);
                if (inputBufferId >= 0) {
                    final ByteBuffer byteBuffer = codec.getInputBuffer(inputBufferId);
                    int size = extractor.readSampleData(byteBuffer, 0);
                    long pts = extractor.getSampleTime();
                    // Input is cut at endTimeUs by treating that sample as the end. With endTimeUs
                    // 10,000,000, a sample at 10,020,000 is not queued and EOS is sent instead.
                    // readSampleData returns -1 once the track is exhausted, which also lands in
                    // the EOS branch.
                    if (endTimeUs > 0 && pts >= endTimeUs) {
                        size = 0;
                    }
                    if (size > 0) {
                        codec.queueInputBuffer(inputBufferId, 0, size, pts, 0);
                        extractor.advance();
                    } else {
                        logDebug("saw input EOS.");
                        codec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEndOfStream = true;
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // hasError blocks further feed and drain calls, stop() ends the loop, and onError
                // reports the failure.
                hasError = true;
                stop();
                if (callback != null) {
                    callback.onError(this, isAudio, e);
                }
            }
        }
    }

    private void drainOutputBuffer() {
        if (codec == null) {
            return;
        }
        if (!outputEndOfStream && !stopped && !hasError) {
            try {
                int index = codec.dequeueOutputBuffer(bufferInfo, 10_000);
                if (index >= 0) {
                    final ByteBuffer byteBuffer = codec.getOutputBuffer(index);
                    final boolean isEos = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // The EOS buffer is emptied so consumers see zero bytes, and onBufferReleased
                    // then releases it without rendering.
                    if (isEos && byteBuffer != null) {
                        ((Buffer) byteBuffer).position(0);
                        ((Buffer) byteBuffer).limit(0);
                    }
                    handleOutputBuffer(index, byteBuffer, bufferInfo, isEos);
                    if (isEos) {
                        logDebug("saw output EOS.");
                        // After output EOS the decoder parks itself in pause until resume() or
                        // stop().
                        pause();
                        outputEndOfStream = true;
                        if (callback != null) {
                            callback.onOutputEndOfStream(this, isAudio);
                        }
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codec.getOutputBuffers();
                    logWarning("output buffers have changed.");
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    final MediaFormat format = codec.getOutputFormat();
                    logWarning("output format has changed to " + format);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                hasError = true;
                stop();
                if (callback != null) {
                    callback.onError(this, isAudio, e);
                }
            }
        }
    }

    /**
     * Wraps the codec buffer in an EncodedFrame, reusing a returned holder when one is free.
     * Frames earlier than seekTimeUs go straight back to the codec without being rendered. All
     * other frames count as pending until onBufferReleased.
     */
    protected void handleOutputBuffer(int bufferId, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, boolean isEos) {
        if (callback != null) {
            EncodedFrame frame;
            synchronized (lock) {
                if (freeBuffers.isEmpty()) {
                    frame = new EncodedFrame(this, bufferId, buffer, bufferInfo.presentationTimeUs);
                    // bufferInfo is reused on every dequeue, so each new frame keeps its own copy
                    // of offset, size, time and flags.
                    frame.bufferInfo = new MediaCodec.BufferInfo();
                    frame.bufferInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                } else {
                    frame = (EncodedFrame) freeBuffers.remove(0);
                    frame.buffer = buffer;
                    frame.presentationTimeUs = bufferInfo.presentationTimeUs;
                    frame.bufferIndex = bufferId;
                    frame.bufferInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                }
            }
            if (bufferInfo.presentationTimeUs < seekTimeUs && !isEos) {
                codec.releaseOutputBuffer(bufferId, false);
            } else {
                synchronized (lock) {
                    // The count rises before the callback runs, so a consumer that releases the
                    // frame inside onOutputBuffer cannot push it below zero.
                    pendingBuffers++;
                }
                callback.onOutputBuffer(this, isAudio, frame);
            }
        } else {
            // With no callback, the buffer is released with render set to true, which draws it to
            // the output surface when one was configured.
            codec.releaseOutputBuffer(bufferId, true);
        }
    }

    protected void notifyFormatReceived(MediaFormat format) {
        logDebug("onFormatReceived " + format);
        if (callback != null) {
            callback.onFormatChanged(this, isAudio, format);
        }
    }

    protected void logDebug(String message) {
        Logger.debug(TAG, formatLog(isAudio, message));
    }

    /**
     * Produces lines such as "[audio]stop false" so that audio and video decoder logs can be told
     * apart under one tag.
     */
    private static String formatLog(boolean isAudio, String message) {
        return new StringBuffer().append("[").append(isAudio ? "audio" : "video").append("]").append(message).toString();
    }

    protected void logWarning(String message) {
        Logger.warn(TAG, formatLog(isAudio, message));
    }

    protected void logError(String message, Exception e) {
        Logger.warn(TAG, formatLog(isAudio, message), e);
    }

    /**
     * Buffers with data are rendered on release, and empty ones such as EOS are not. The holder
     * returns to freeBuffers only if the codec still exists and accepts the release. Once
     * release() has been requested, the last returned buffer triggers the deferred codec teardown.
     */
    @Override
    public void onBufferReleased(EncodedFrame holder) {
        synchronized (lock) {
            pendingBuffers--;
            if (codec != null) {
                try {
                    codec.releaseOutputBuffer(holder.bufferIndex, holder.bufferInfo.size>0);
                    freeBuffers.add(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (released && pendingBuffers <= 0) {
                logDebug("all buffers back, release now");
                release();
            }
        }
    }

    public void setCallback(DecoderCallback callback) {
        this.callback = callback;
    }
}
