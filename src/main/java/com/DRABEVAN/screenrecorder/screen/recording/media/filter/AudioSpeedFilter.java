/*
 * Runs a decode, scale and encode pipeline on its own thread. start selects the first audio track,
 * seeks to the sync sample closest to the span start and starts both codecs. run then loops: it
 * feeds the decoder, moves scaled PCM into the encoder and drains AAC frames to the listener until
 * the encoder reports end of stream or running turns false. Each handed-out frame holds an encoder
 * output buffer until the consumer releases it, which calls back onBufferReleased. codecLock and
 * the released flag make releaseCodecs run once and keep late buffer returns away from freed
 * codecs.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.filter;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.PcmConverter;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.BufferReleaseListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.nio.ByteBuffer;

/**
 * Re-encodes the first audio track of a file over a span with every 16-bit PCM sample multiplied
 * by the config's factor (the trim volume), clipped to the sample range. Output is AAC at the
 * source's rate and channels, handed out frame by frame on the filter's own thread.
 */
public class AudioSpeedFilter implements BufferReleaseListener, Runnable {
    private static final String TAG = "AudioSpeedFilter";
    /**
     * Each dequeue waits at most 10 ms, so one loop pass never blocks for long and running is
     * checked again soon.
     */
    private static final long TIMEOUT_US = 10000;

    private final String sourcePath;
    private final AudioFilterConfig config;
    private FilterListener listener;

    private MediaExtractor extractor;
    private MediaCodec decoder;
    private MediaCodec encoder;
    private Thread thread;
    /**
     * Volatile because release clears it from another thread while the filter loop reads it.
     */
    private volatile boolean running;
    /**
     * Guarded by codecLock; once true the codecs are gone and returned buffer indexes are ignored.
     */
    private boolean released;
    private final Object codecLock = new Object();

    public AudioSpeedFilter(String sourcePath, AudioFilterConfig config) {
        this.sourcePath = sourcePath;
        this.config = config;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the source and both codecs, then starts the filter thread. False if any of it fails.
     */
    public boolean start() {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(sourcePath);
            MediaFormat inputFormat = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    inputFormat = format;
                    break;
                }
            }
            if (inputFormat == null) {
                return false;
            }
            // A negative start is clamped to 0. Samples from the seek point on are fed as they
            // are, with no skipping up to startUs.
            extractor.seekTo(Math.max(0, config.startUs), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            // Rate and channel count come from the config, not from inputFormat, so they must
            // match the decoded PCM or the timestamps in queueToEncoder drift.
            MediaFormat outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    config.sampleRate, config.channelCount);
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            // This bounds the encoder's input buffer size; queueToEncoder splits larger PCM blocks
            // across several buffers.
            outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            Logger.warn(TAG, "start failed", e);
            return false;
        }
        running = true;
        thread = new Thread(this, TAG);
        thread.start();
        return true;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStarted(this);
        }
        MediaCodec.BufferInfo decodedInfo = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo encodedInfo = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decodeDone = false;
        boolean encodeDone = false;
        try {
            // Each pass does at most one step per stage. Feeding and decoding stop once their end
            // of stream is passed, but draining goes on until the encoder itself ends.
            while (running && !encodeDone) {
                if (!inputDone) {
                    inputDone = feedDecoder();
                }
                if (!decodeDone) {
                    decodeDone = moveDecodedToEncoder(decodedInfo);
                }
                encodeDone = drainEncoder(encodedInfo);
            }
            // The end is reported only when the encoder really finished, not when release cleared
            // running.
            if (encodeDone && listener != null) {
                listener.onEndOfStream(this);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "filter failed", e);
            // A failure seen after release was requested is logged but not reported.
            if (running && listener != null) {
                listener.onError(this, e);
            }
        } finally {
            // Codecs are freed on the filter thread on every way out of the loop.
            running = false;
            releaseCodecs();
        }
    }

    /**
     * Queues one source sample, or end of stream past the span end. True once input has ended.
     */
    private boolean feedDecoder() {
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = decoder.getInputBuffer(index);
        int size = extractor.readSampleData(buffer, 0);
        long timeUs = extractor.getSampleTime();
        // A size of 0 or less means the extractor has run out. A sample at or past endUs ends the
        // input instead of being queued; with endUs of 0 the span runs to the end of the file.
        if (size <= 0 || (config.endUs > 0 && timeUs >= config.endUs)) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        decoder.queueInputBuffer(index, 0, size, timeUs, 0);
        extractor.advance();
        return false;
    }

    /**
     * Takes one decoded PCM buffer, scales it and queues it to the encoder, passing end of stream
     * on. True once the decoder has ended.
     */
    private boolean moveDecodedToEncoder(MediaCodec.BufferInfo info) {
        int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        ByteBuffer pcm = decoder.getOutputBuffer(index);
        // Buffers with no data, such as a bare end-of-stream, skip scaling but are still returned
        // below.
        if (pcm != null && info.size > 0) {
            pcm.position(info.offset);
            pcm.limit(info.offset + info.size);
            // scale copies into a new heap array, so the decoder buffer can be released right
            // after.
            queueToEncoder(ByteBuffer.wrap(PcmConverter.scale(pcm, config.factor)), info.presentationTimeUs);
        }
        decoder.releaseOutputBuffer(index, false);
        if (eos) {
            // End of stream waits for a free encoder input buffer, draining output meanwhile so
            // the encoder can free one; it gives up once running is false.
            int encoderIndex;
            do {
                encoderIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (encoderIndex < 0) {
                    drainEncoder(new MediaCodec.BufferInfo());
                }
            } while (encoderIndex < 0 && running);
            if (encoderIndex >= 0) {
                encoder.queueInputBuffer(encoderIndex, 0, 0, info.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }
        return eos;
    }

    private void queueToEncoder(ByteBuffer pcm, long timeUs) {
        // Bytes in one sample frame of 16-bit PCM across all channels.
        long frameBytes = 2L * Math.max(1, config.channelCount);
        while (pcm.hasRemaining() && running) {
            int index = encoder.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                drainEncoder(new MediaCodec.BufferInfo());
                continue;
            }
            ByteBuffer input = encoder.getInputBuffer(index);
            input.clear();
            // The chunk is as much as fits; the duplicate with a tightened limit copies exactly
            // size bytes, then pcm is moved past them.
            int size = Math.min(input.remaining(), pcm.remaining());
            ByteBuffer part = pcm.duplicate();
            part.limit(pcm.position() + size);
            input.put(part);
            pcm.position(pcm.position() + size);
            encoder.queueInputBuffer(index, 0, size, timeUs, 0);
            // The timestamp advances by the whole frames queued. For stereo at 44100 Hz, 4096
            // bytes make 4096 / 4 = 1024 frames, and 1024 * 1000000 / 44100 = 23219 µs.
            timeUs += size / frameBytes * 1000000L / Math.max(1, config.sampleRate);
        }
    }

    /**
     * Hands out one encoded frame if there is one. True once the encoder has ended.
     */
    private boolean drainEncoder(MediaCodec.BufferInfo info) {
        int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
        // The listener learns the encoder's output format before any frame is handed out.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (listener != null) {
                listener.onFormatChanged(this, encoder.getOutputFormat());
            }
            return false;
        }
        if (index < 0) {
            return false;
        }
        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // This local shadows the config field. Codec-config and empty buffers are returned to the
        // encoder at once instead of being handed out.
        boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        if (!config && info.size > 0 && listener != null) {
            ByteBuffer buffer = encoder.getOutputBuffer(index);
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            MediaCodec.BufferInfo frameInfo = new MediaCodec.BufferInfo();
            // The offset is 0 because slice already starts at info.offset. The end flag is
            // stripped, so the consumer learns of the end only through onEndOfStream.
            frameInfo.set(0, info.size, info.presentationTimeUs, info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // The frame carries the buffer index; the encoder buffer stays held until the frame's
            // release reaches onBufferReleased.
            listener.onBufferAvailable(this, new EncodedFrame(this, index, 0, frameInfo, buffer.slice(), info.presentationTimeUs));
        } else {
            encoder.releaseOutputBuffer(index, false);
        }
        return eos;
    }

    @Override
    public void onBufferReleased(EncodedFrame frame) {
        // The lock keeps a return from the consumer's thread from racing releaseCodecs; after
        // release the index is no longer valid and is skipped.
        synchronized (codecLock) {
            if (encoder != null && !released) {
                try {
                    encoder.releaseOutputBuffer(frame.bufferIndex, false);
                } catch (IllegalStateException e) {
                    Logger.warn(TAG, "release output failed", e);
                }
            }
        }
    }

    /**
     * Stops the filter; may be called more than once and from its own callbacks.
     */
    public void release() {
        running = false;
        Thread worker = thread;
        // Joining is skipped when called from the filter thread itself, for example inside a
        // listener callback. There the loop sees running false and its finally block frees the
        // codecs.
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Without a thread, start failed or never ran, and nothing else will free what was opened.
        if (worker == null) {
            releaseCodecs();
        }
    }

    private void releaseCodecs() {
        synchronized (codecLock) {
            if (released) {
                return;
            }
            released = true;
            // A failing stop is only logged, so release is still called on each codec and the
            // extractor.
            for (MediaCodec codec : new MediaCodec[]{decoder, encoder}) {
                if (codec != null) {
                    try {
                        codec.stop();
                    } catch (Exception e) {
                        Logger.warn(TAG, "codec stop failed", e);
                    }
                    codec.release();
                }
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }
}
