/*
 * Cuts the listed time ranges out of one source file and joins them, in order, into a single
 * output file through a MediaMuxerWrapper, reporting to the owning VideoCutter. run sets up the
 * extractors, codecs and muxer. For each segment it seeks, then copies compressed audio and video
 * samples directly, shifting timestamps so each segment follows the previous one. When precise
 * cutting is on and the nearest sync sample is far from the segment start, the frames up to the
 * next sync sample are decoded and re-encoded through CutDecoderListener and CutEncoderListener
 * before direct copying resumes. The listeners share this object's fields, its monitor, videoLock,
 * and the running and cancelled flags set by stop, cancel and onError.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.BaseDecoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.DecoderCallback;
import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.VideoDecoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.PassThroughEncoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.BaseEncoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.EncoderListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.MediaMuxerWrapper;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.MuxerListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.encoder.VideoEncoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.filter.AudioFilterConfig;
import com.DRABEVAN.screenrecorder.screen.recording.media.filter.AudioSpeedFilter;
import com.DRABEVAN.screenrecorder.screen.recording.media.filter.FilterListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts segments of a media file and writes the segments to a file.
 */
class MediaCutter implements Runnable {

    /**
     * Start of the current segment in microseconds.
     */
    long startTimeUs;
    /**
     * End of the current segment in microseconds.
     */
    private long endTimeUs;
    /**
     * Sample rate of the audio track.
     */
    private int sampleRate;
    /**
     * Channel count of the audio track.
     */
    private int channelCount;
    /**
     * Indicates whether the audio stream has been processed to the end. Set by the filter's thread
     * and polled by run, so it is volatile, as are encoderFinished and running.
     */
    volatile boolean audioEos;
    /**
     * Indicates whether the video stream has been processed to the end.
     */
    private boolean videoEos;
    /**
     * The postion of the last cuted video frame.
     */
    private long lastVideoTimeUs;
    /**
     * The postion of the last cuted audio frame.
     */
    private long lastAudioTimeUs;
    /**
     * The position offset of the cuted video frame.
     */
    long videoOffsetUs;
    /**
     * The position offset of the cuted audio frame.
     */
    long audioOffsetUs;
    /**
     * A speed of 1 copies audio samples directly; any other value makes prepareSegment create an
     * AudioSpeedFilter for the segment's audio.
     */
    private float playbackSpeed;
    /**
     * Whether segment starts may be re-encoded. It is cleared for non-AVC video, when the
     * encoder's codec data differs from the source, or when probing the encoder fails.
     */
    boolean preciseCut;

    /**
     * Reused direct buffers that each copied sample is read into, each sized from its track's
     * KEY_MAX_INPUT_SIZE.
     */
    private EncodedFrame videoBuffer;
    private EncodedFrame audioBuffer;
    /**
     * False while a segment start is being re-encoded. The encoder listener sets it at end of
     * stream or on error, and until then readVideo copies nothing.
     */
    volatile boolean encoderFinished;

    /**
     * Pairs of start and end times in milliseconds, cut in list order.
     */
    private List segments;
    /**
     * Format given to the muxer's video track. It stays null while handleCodecConfig probes the
     * encoder, and the listeners fill it in under this object's monitor and then call notifyAll.
     */
    MediaFormat outputVideoFormat;
    /**
     * Source video track format, used as the fallback whenever probing fails or is stopped.
     */
    MediaFormat inputVideoFormat;

    /**
     * Cleared by stop, by cancel and when the muxer reports the file saved. The run loop, its
     * waits and the listeners all check it.
     */
    volatile boolean running;
    /**
     * When set, onFileSaved deletes the output and reports a cancel instead of a finish.
     */
    boolean cancelled;

    private String outputPath;

    private AudioSpeedFilter audioSpeedCodec;
    /**
     * Set when no sync sample follows the start of a re-encoded segment. The decoder then gets the
     * segment end as its target, and readVideo copies nothing.
     */
    private boolean reachedLastIFrame;

    /**
     * Notified by the encoder listener when re-encoding ends; run waits on it.
     */
    final Object videoLock;
    /**
     * Nothing notifies this lock, so run's 10 ms timed wait is what rechecks audioEos.
     */
    private final Object audioLock;
    private FilterListener filterListener;
    private DecoderCallback decoderListener;
    private EncoderListener encoderListener;
    private MuxerListener muxerListener;

    /**
     * Separate extractor for the first audio track, null when the source has none. A null value
     * also makes progress use video time only.
     */
    MediaExtractor audioExtractor;
    private MediaExtractor videoExtractor;

    MediaMuxerWrapper muxerWrapper;

    final VideoCutter videoCutter;

    /**
     * Decoder and encoder for precise cutting; both are created whenever a video track is found.
     */
    BaseDecoder videoDecoder;
    BaseEncoder videoEncoder;
    /**
     * @param videoCutter the owner that is notified about the progress and result of the cut.
     */
    public MediaCutter(VideoCutter videoCutter, String outFile, List segments, boolean preciseCut) {
        this.videoCutter = videoCutter;
        videoOffsetUs = 0;
        audioOffsetUs = 0;
        videoLock = new Object();
        audioLock = new Object();
        running = true;
        cancelled = false;
        // The caller's list is copied, so later changes to it do not affect the cut.
        this.segments = new ArrayList();
        reachedLastIFrame = false;
        filterListener = new CutFilterListener(this);
        decoderListener = new CutDecoderListener(this);
        encoderListener = new CutEncoderListener(this);
        muxerListener = new CutMuxerListener(this);
        outputVideoFormat = null;
        inputVideoFormat = null;
        outputPath = outFile;
        this.segments.addAll(segments);
        this.preciseCut = preciseCut;
        playbackSpeed = 1;
    }

    /**
     * Read by prepareSegment, so the speed applies to segments prepared after the call.
     */
    public void setSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    /**
     * Only clears running. run leaves its loop at the next check and then releases everything.
     */
    public void stop() {
        running = false;
    }

    /**
     * The cancelled flag is set before stopping, so that when the muxer saves the file,
     * CutMuxerListener deletes it.
     */
    public void cancel() {
        cancelled = true;
        stop();
    }

    /**
     * Deletes the partial output, stops with the cancelled flag set, tells the owner, and reports
     * the exception. It is called by the listeners and by setupCutTools.
     */
    void onError(Exception e) {
        FileUtils.delete(new File(outputPath));
        cancel();
        videoCutter.onError(this);
        EventReporter.getInstance().reportError("cut error: ", e);
    }

    /**
     * Reads sample data from the audio source and writes it to the output.
     */
    private void readAudio() {
        // Reads one sample per call. A sample at or after the segment end is treated like end of
        // data, and readSampleData gives a negative size when no samples remain.
        int sampleSize = audioExtractor.readSampleData(audioBuffer.buffer, 0);
        long presentationTimeUs = audioExtractor.getSampleTime();
        // An end of zero or below disables the end check.
        if (endTimeUs > 0 && presentationTimeUs >= endTimeUs) {
            sampleSize = 0;
        }
        if (sampleSize > 0) {
            // The sample takes the running audio offset as its timestamp, and the extractor is
            // advanced before the write.
            adjustTimestamp(presentationTimeUs, true);
            audioBuffer.presentationTimeUs = audioOffsetUs;
            audioBuffer.bufferInfo.set(0, sampleSize, audioBuffer.presentationTimeUs, 0);
            audioExtractor.advance();
            muxerWrapper.writeFrame(true, audioBuffer);
        } else {
            Logger.debug(VideoCutter.TAG, "audio saw eos.");
            audioEos = true;
        }
    }

    /**
     * Reads sample data from the video source and writes it to the output.
     */
    private void readVideo() {
        // Nothing is copied until the encoder listener sets encoderFinished, so copied samples are
        // written after the re-encoded ones.
        if (!encoderFinished) {
            return;
        }

        long videoPts = videoExtractor.getSampleTime();
        if (endTimeUs > 0 && videoPts >= endTimeUs) {
            Logger.debug(VideoCutter.TAG, "video saw eos.");
            videoEos = true;
        } else if (reachedLastIFrame) {
            Logger.debug(VideoCutter.TAG, "reach last I frame. video saw eos.");
            videoEos = true;
        } else {
            int sampleSize = videoExtractor.readSampleData(videoBuffer.buffer, 0);
            if (sampleSize > 0) {
                adjustTimestamp(videoPts, false);
                videoBuffer.presentationTimeUs = videoOffsetUs;
                int flag = videoExtractor.getSampleFlags();
                // Only the key-frame flag is carried over, as 1; other sample flags are dropped.
                videoBuffer.bufferInfo.set(0, sampleSize, videoBuffer.presentationTimeUs, ((flag & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0 ? 0 : 1));
                videoExtractor.advance();
                try {
                    muxerWrapper.writeFrame(false, videoBuffer);
                } catch(IllegalArgumentException e) {
                    EventReporter.getInstance().reportError("cut video error: ", new IllegalArgumentException("buffer size and timeStamp is invalid. timeStamp<" + videoPts + ", " + lastVideoTimeUs + ", " + videoBuffer.bufferInfo.presentationTimeUs + ">, size<" + videoBuffer.bufferInfo.size + ", " + videoBuffer.buffer.capacity() + ">", e));
                }
            } else {
                Logger.debug(VideoCutter.TAG, "video saw eos.");
                videoEos = true;
            }
        }
    }

    /**
     * Updates the time offset.
     *
     * @param timeUs The presentation time in microseconds
     *               of the media sample that has just been read.
     * @param isAudio True if and only if the sample that
     *                has just been read is an audio sample.
     */
    void adjustTimestamp(long timeUs, boolean isAudio) {
        // A timestamp earlier than the last one leaves the offset unchanged. The first sample of a
        // segment has a last time of -1, so it only records its time and gets the current offset.
        // Example: offset 3,021,000, last -1, sample 2,000,000 keeps 3,021,000; the next sample at
        // 2,033,333 raises the offset to 3,054,333.
        if (isAudio) {
            if (timeUs < lastAudioTimeUs)
                return;

            if (lastAudioTimeUs >= 0) {
                audioOffsetUs += (timeUs - lastAudioTimeUs);
            }
            lastAudioTimeUs = timeUs;
        } else {
            if (timeUs < lastVideoTimeUs)
                return;

            if (lastVideoTimeUs >= 0) {
                videoOffsetUs += (timeUs - lastVideoTimeUs);
            }
            lastVideoTimeUs = timeUs;
        }
    }

    @Override
    public void run() {
        // A failed setup has already gone through onError; whatever was built is still released.
        if (!setupCutTools()) {
            releaseAll();
            return;
        }

        // All segments reuse the same extractors, codecs and muxer. prepareSegment seeks them and
        // carries the time offsets forward.
        for (Pair segment: (List<Pair>) segments) {
            if (!running) {
                break;
            }
            Logger.debug(VideoCutter.TAG, "cut --1");

            prepareSegment(segment);
            while (running) {
                // Without a filter, one audio sample is copied per pass, interleaved with video.
                // With a filter, audio arrives on the filter's callbacks, so run only waits for
                // its end once video is done.
                if (!audioEos) {
                    if (audioSpeedCodec == null) {
                        readAudio();
                    } else {
                        if (videoEos) {
                            synchronized (audioLock) {
                                try {
                                    // audioEos is set from the filter's callbacks. The timed wait
                                    // polls it, and stop ends the wait through running.
                                    while (running && !audioEos) {
                                        audioLock.wait(10);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                if (!videoEos) {
                    readVideo();
                    // Once audio is done while the start is still being re-encoded, run blocks on
                    // videoLock instead of spinning on readVideo, which returns at once until
                    // encoderFinished is set.
                    if (audioEos) {
                        if (!encoderFinished) {
                            synchronized (videoLock) {
                                try {
                                    while (running && !encoderFinished) {
                                        videoLock.wait(10);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // A missing track is marked finished from the start, so a file with only one kind
                // of track ends on that track alone.
                if (audioEos && videoEos) {
                    Logger.debug(VideoCutter.TAG, "audio and video saw eos");
                    break;
                }
            }

            Logger.debug(VideoCutter.TAG, "cut --2");

            if (!running) {
                break;
            }
        }

        // Runs after every exit from the loop, including stop and cancel.
        releaseAll();
    }

    private void prepareSegment(Pair segment) {
        // A missing track counts as finished from the start.
        audioEos = audioExtractor == null;
        videoEos = videoExtractor == null;
        // Segment bounds are given in milliseconds: the start is floored at 0 and the end is
        // capped at the source duration. Example: (2,000, 9,000) with a 6,000 ms source gives
        // 2,000,000 to 6,000,000 us.
        startTimeUs = (long) Math.max((Long)segment.first, 0) * 1000;
        endTimeUs = (long) Math.min((Long)segment.second, this.videoCutter.videoDurationMs) * 1000;
        // -1 marks that no sample of this segment has been timed yet; see adjustTimestamp.
        lastAudioTimeUs = -1;
        lastVideoTimeUs = -1;
        // Both streams resume from the later of the two offsets plus 1,000 us, so the next segment
        // starts after everything already written. Example: video 3,000,000 and audio 3,020,000
        // give 3,021,000 for both.
        videoOffsetUs = Math.max(videoOffsetUs, audioOffsetUs);
        reachedLastIFrame = false;

        if (videoOffsetUs > 0) {
            videoOffsetUs += 1000;
        }
        audioOffsetUs = videoOffsetUs;

        long seekTimeUs = startTimeUs;
        if (videoExtractor != null) {
            // Direct copying has to begin at a sync sample, so the extractor first goes to the
            // nearest one.
            videoExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Re-encoding is used only when that sync sample lies more than 500,000 us from the
            // start. Example: a start of 2,000,000 with the nearest sync at 1,000,000 is 1,000,000
            // away, so it is re-encoded.
            if (preciseCut && Math.abs(videoExtractor.getSampleTime() - startTimeUs) > 500000L) {
                Logger.debug(VideoCutter.TAG, "need precise cut " + startTimeUs);

                encoderFinished = false;
                // The extractor moves to the next sync sample, where direct copying resumes once
                // the encoder finishes.
                videoExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
                // An encoder paused by the format probe or by an earlier segment is reset and
                // resumed rather than started again.
                if (videoEncoder.isPaused()) {
                    videoEncoder.resetCodec();
                    videoEncoder.resume();
                } else {
                    videoEncoder.start();
                }

                // The decoder target is that next sync time when it lies inside the segment,
                // otherwise the segment end. A sync time at or before the start, such as -1 when
                // no sample is left, means nothing is copied after the decoded part.
                long targetTimeUs = endTimeUs;
                long sampleTimeUs = videoExtractor.getSampleTime();
                if (sampleTimeUs > startTimeUs && sampleTimeUs < endTimeUs) {
                    targetTimeUs = sampleTimeUs;
                } else if (sampleTimeUs <= startTimeUs) {
                    reachedLastIFrame = true;
                }
                videoDecoder.seek(startTimeUs, targetTimeUs);
                if (videoDecoder.isPaused()) {
                    videoDecoder.flush();
                    videoDecoder.resume();
                } else {
                    videoDecoder.start();
                }
            } else {
                // Without re-encoding, copying may begin at once, and audio starts from the chosen
                // sync sample so both streams start at the same source time.
                encoderFinished = true;
                seekTimeUs = videoExtractor.getSampleTime();
            }
        }

        if (audioExtractor != null) {
            // Each segment gets a new filter for its own range. A filter that fails to start is
            // dropped, and audio is then copied directly.
            if (audioSpeedCodec != null) {
                audioSpeedCodec.release();
                audioSpeedCodec = null;
            }

            if (playbackSpeed != 1) {
                audioSpeedCodec = new AudioSpeedFilter(videoCutter.sourcePath, new AudioFilterConfig(sampleRate, channelCount, seekTimeUs, endTimeUs, playbackSpeed));
                audioSpeedCodec.setListener(filterListener);

                if (!audioSpeedCodec.start()) {
                    audioSpeedCodec.release();
                    audioSpeedCodec = null;
                }
            }

            audioExtractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
    }

    /**
     * @return whether the cut tools were set up successfully.
     */
    private boolean setupCutTools() {
        Exception error;
        try {
            boolean foundVideo = false;

            // The muxer is created first because setupAudioTrack and setupVideoTrack add their
            // tracks to it.
            muxerWrapper = new MediaMuxerWrapper(muxerListener);
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoCutter.sourcePath);

            int trackCount = videoExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = videoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    setupAudioTrack(i, format);
                } else if (mime.startsWith("video/")) {
                    setupVideoTrack(i, format);
                    foundVideo = true;
                }
            }

            // Without a video track, the extractor is dropped, so every segment treats video as
            // finished.
            if (!foundVideo) {
                videoExtractor.release();
                videoExtractor = null;
            }

            muxerWrapper.setOutputPath(outputPath);
            if (muxerWrapper.prepare()) {
                muxerWrapper.start();
                // Audio is enabled on the muxer only when an audio track was found.
                muxerWrapper.setAudioEnabled(audioExtractor != null);
                return true;
            }
            error = new RuntimeException("setupCutTools failed");
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        // Every failure, thrown or from prepare, goes through onError, which deletes the output
        // and notifies the owner; run then releases what was built.
        Log.e(VideoCutter.TAG, "setupCutTools error");
        onError(error);
        return false;
    }

    private void setupAudioTrack(int trackIndex, MediaFormat format) throws IOException {
        // Only the first audio track is used. It gets its own extractor so audio and video can be
        // read at independent positions.
        if (audioExtractor == null) {
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(videoCutter.sourcePath);
            audioExtractor.selectTrack(trackIndex);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Audio goes to the muxer as a pass-through track in its source format.
            muxerWrapper.addEncoder(new PassThroughEncoder(format));
            audioBuffer = new EncodedFrame(ByteBuffer.allocateDirect(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)), 0);
            audioBuffer.bufferInfo = new MediaCodec.BufferInfo();
        }
    }

    private void setupVideoTrack(int trackIndex, MediaFormat format) throws Exception {
        videoExtractor.selectTrack(trackIndex);
        inputVideoFormat = format;

        // Precise cutting is kept only for AVC video.
        if (!TextUtils.equals(format.getString(MediaFormat.KEY_MIME), MediaFormat.MIMETYPE_VIDEO_AVC)) {
            preciseCut = false;
        }

        // 24 is used when the source does not state a frame rate.
        int frameRate = 24;
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
        videoDecoder = new VideoDecoder();
        videoDecoder.setDataSource(videoCutter.sourcePath);

        // A decoder or encoder that fails to prepare aborts setup through the error path in
        // setupCutTools.
        if (!videoDecoder.prepare()) {
            throw new Exception("Decode or encoder construct failed");
        }

        videoEncoder = new VideoEncoder(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT), videoCutter.videoBitrate, frameRate, frameRate);

        if (!videoEncoder.prepare()) {
            throw new Exception("Decode or encoder construct failed");
        }

        videoEncoder.setListener(encoderListener);
        videoDecoder.setCallback(decoderListener);

        // This has to run after the listeners are attached, because probing relies on their
        // callbacks to fill in outputVideoFormat.
        handleCodecConfig(format);

        // The video track uses whatever format handleCodecConfig settled on, so that call has to
        // come first.
        muxerWrapper.addEncoder(new PassThroughEncoder(outputVideoFormat));
        videoBuffer = new EncodedFrame(ByteBuffer.allocateDirect(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)), 0);
        videoBuffer.bufferInfo = new MediaCodec.BufferInfo();
    }

    private void handleCodecConfig(MediaFormat format) {
        // Without precise cutting, the source format is used unchanged.
        if (!preciseCut) {
            outputVideoFormat = format;
        } else {
            // Starting both codecs sends the decoder's first frame through the encoder. The
            // listeners then store the encoder's output format, pause both codecs, and notify this
            // monitor.
            videoDecoder.start();
            videoEncoder.start();

            synchronized (this) {
                try {
                    // Waits in 100 ms steps until a format arrives or the cut is stopped; a stop
                    // leaves the source format in place.
                    while (running && outputVideoFormat == null) {
                        wait(100);
                    }

                    if (outputVideoFormat == null) {
                        outputVideoFormat = format;
                    } else {
                        // Re-encoded and copied samples share one muxer video track, so the
                        // encoder's csd-0 and csd-1 must match the source's byte for byte. A
                        // mismatch in either, or one present without the other, falls back to the
                        // source format with precise cutting off.
                        boolean codecChanged = false;
                        ByteBuffer csd0_1 = outputVideoFormat.getByteBuffer("csd-0");
                        ByteBuffer csd0_2 = format.getByteBuffer("csd-0");
                        if ((csd0_1 == null && csd0_2 != null) || (csd0_1 != null && csd0_2 == null) || (csd0_1 != null && !csd0_1.equals(csd0_2))) {
                            Logger.debug(VideoCutter.TAG, "csd-0 is different");
                            codecChanged = true;
                        } else {
                            ByteBuffer csd1_1 = outputVideoFormat.getByteBuffer("csd-1");
                            ByteBuffer csd1_2 = format.getByteBuffer("csd-1");
                            if ((csd1_1 == null && csd1_2 != null) || (csd1_1 != null && csd1_2 == null) || (csd1_1 != null && !csd1_1.equals(csd1_2))) {
                                Logger.debug(VideoCutter.TAG, "csd-1 is different");
                                codecChanged = true;
                            }
                        }

                        if (codecChanged) {
                            outputVideoFormat = format;
                            preciseCut = false;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized on the same monitor as onOutputBuffer and onOutputEndOfStream, which check
     * videoDecoder and videoEncoder for null. Those callbacks therefore either finish before the
     * release or find the fields null.
     */
    private synchronized void releaseAll() {
        if (audioSpeedCodec != null) {
            audioSpeedCodec.release();
            audioSpeedCodec = null;
        }
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }
        if (videoDecoder != null) {
            // Listeners are detached before each codec is released or stopped.
            videoDecoder.setCallback(null);
            videoDecoder.release();
            videoDecoder = null;
        }
        if (videoEncoder != null) {
            videoEncoder.setListener(null);
            videoEncoder.stop();
            videoEncoder = null;
        }
        if (muxerWrapper != null) {
            muxerWrapper.stop();
            muxerWrapper = null;
        }
    }
}
