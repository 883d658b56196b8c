/*
 * Collects the encoded tracks of one recording into an MPEG-4 file. The caller sets the output
 * path, adds at most one video and one audio encoder, then calls prepare and start, and writeFrame
 * hands raw frames to the matching encoder. Encoders call back through MuxerEventHandler: each
 * output format adds a track, and the muxer starts only once every added encoder has added one.
 * Samples go to a temporary file, which is renamed to the output path when the last started track
 * stops, unless the recording was cancelled or failed. Counters and muxer state are guarded by
 * this object's monitor.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoDirs;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoFileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public class MediaMuxerWrapper {

    /**
     * setOutputPath replaces this default with the output path ending in .tmp; the muxer writes
     * here, and the file is renamed only on success.
     */
    private String tempPath = VideoDirs.getTempDir();   // temp file
    private String outputPath;  // save out put  info
    private MediaMuxer muxer;     // muxer
    private MuxerListener listener;
    private EncoderBase videoEncoder, audioEncoder;  // video audio encoder
    /**
     * muxerReady is set by stop so that writers waiting in MuxerEventHandler give up; muxerStarted
     * is true from the muxer's start in tryStartMuxer until tryStopMuxer finishes.
     */
    boolean muxerReady,muxerStarted;  // muxer
    /**
     * startedCount is raised once per added track and lowered once per stopped encoder;
     * expectedTrackCount is the number of encoders added; eosCount counts encoders that reached
     * end of stream.
     */
    private int startedCount, expectedTrackCount, eosCount;
    /**
     * Durations stay -1 until their track writes a sample, so a track that never wrote loses in
     * the Math.max of tryStopMuxer.
     */
    private long videoDurationMs = -1;
    private long audioDurationMs = -1;
    private long videoStartUs = -1;
    private long audioStartUs = -1;
    private volatile boolean paused;
    // is audio enabled
    private boolean audioEnabled = true;
    private boolean cancelled = false;
    /**
     * Set by handleError; once true, tryStopMuxer skips the rename and the temp file is only
     * deleted.
     */
    private boolean failed = false;
    private Object lock = new Object();
    private List pendingSamples = new ArrayList();
    private EncoderListener encoderListener = new MuxerEventHandler(this);
    public MediaMuxerWrapper(MuxerListener listener) {
        // A listener is required, because tryStartMuxer and tryStopMuxer call it without a null
        // check.
        if (listener == null) {
            throw new NullPointerException("MediaMuxerListener is null");
        }
        startedCount = expectedTrackCount = 0;
        muxerStarted = false;
        this.listener = listener;
    }
    // prepare muxer
    public boolean prepare() {
        try {
            // setOutputPath must come first, since it also sets tempPath.
            if (TextUtils.isEmpty(outputPath)) {
                throw new IllegalStateException("You must set path first!");
            }
            final File file = new File(tempPath);
            FileUtils.ensureDir(file.getParent());  // 创建缓存目录
            // A leftover temp file from an earlier run is removed before the muxer opens the path.
            FileUtils.delete(file);
            muxer = new MediaMuxer(tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);  // 准备保存
            boolean ready = true; // 保存编码器初始化状态
            if (videoEncoder != null) {
                ready = videoEncoder.prepare();
            } if (ready && (audioEncoder != null)) {
                ready = audioEncoder.prepare();
            }
            return ready;
        } catch (IOException e) {
            // The IOException from the MediaMuxer constructor is rethrown unchecked, so prepare
            // declares no checked exception.
            throw sneakyThrow(e);
        }
    }
    public synchronized void start() {
        if (muxer == null)    {
            throw new IllegalStateException("You must prepare first!");
        }
        // Clearing muxerReady makes writers wait again until the muxer starts; the muxer itself is
        // not started here but in tryStartMuxer, after the encoders report their formats.
        muxerReady = false;
        cancelled = false;
        if (videoEncoder != null)    {
            videoEncoder.start();
        } if (audioEncoder != null)  {
            audioEncoder.start();
        }
    }
    
    public synchronized void stop() {
        // Setting muxerReady releases any writer blocked in writeSampleData; if the muxer never
        // started, those frames are dropped. The file itself is finished later, when the encoders
        // report onStopped.
        muxerReady = true;  // reset ready state
        if (videoEncoder != null) {
            videoEncoder.stop();
        }
        videoEncoder = null;
        if (audioEncoder != null) {
            audioEncoder.stop();
        }
        audioEncoder = null;
    }
    public void cancel() {
        // Read by tryStopMuxer, which then reports onCancel instead of saving the file.
        cancelled = true;
        stop();
    }
    public synchronized void pause() {
        paused = true;
        if (videoEncoder != null) {
            videoEncoder.pause();
        } if (audioEncoder != null) {
            audioEncoder.pause();
        }
        if (listener != null) {
            listener.onPause();
        }
    }
    public synchronized void resume() {
        if (videoEncoder != null) {
            videoEncoder.resume();
        } if (audioEncoder != null) {
            audioEncoder.resume();
        }
        paused = false;
        if (listener != null) {
            listener.onResume();
        }
    }
    public synchronized void setEncoderState(int status) {
        if (videoEncoder !=null) {
             videoEncoder.setOrientation(status);
        }
    }
    public synchronized boolean isPaused() {
        return paused;
    }
    public synchronized void setAudioEnabled(boolean enable) {
        Logger.debug("MediaMuxerWrapper", "setAudioON " + enable);
        // The flag is kept even with no audio encoder, and tryStartMuxer applies it again once the
        // muxer starts.
        audioEnabled = enable;
        if (audioEncoder != null) {
            if (enable) {
                audioEncoder.resume();
            } else {
                audioEncoder.suspend();  // suspend audio
            }
        }
    }
    // write encoded frame into muxer
    public synchronized void writeFrame(final boolean isAudio, final EncodedFrame frame) {
        // A frame with no matching encoder is released at once so its buffer is not held.
        if (isAudio) {
            if (audioEncoder != null) {
                audioEncoder.encode(frame);  // audio
            } else {
                frame.release();
            }
        } else if (videoEncoder != null) {
            videoEncoder.encode(frame);   // video
        } else {
            frame.release();
        }
    }
    // set save path (mp4)
    public void setOutputPath(final String path) {
        // Example: "rec/a.mp4" is accepted and gives tempPath "rec/a.tmp"; "rec/a.mkv" or an empty
        // path throws.
        if ((TextUtils.isEmpty(path)) || !path.endsWith(".mp4")) {
            throw new IllegalArgumentException("The path cannot be null and must end with .mp4");
        }
        this.outputPath = path;
        tempPath = path.substring(0, path.length() - ".mp4".length()) + ".tmp";
    }
    
   // assign the encoders, only once each
    public void addEncoder(final EncoderBase encoder) {
        // Each kind may be added once; a second encoder of the same kind throws.
        if (!encoder.isAudio()) {
            if (videoEncoder == null) {
                videoEncoder = encoder;
                videoEncoder.setListener(encoderListener);
            } else {
                throw new IllegalStateException("Video encoder already added.");
            }
        } else if (encoder.isAudio()) {
            if (audioEncoder == null) {
                audioEncoder = encoder;
                audioEncoder.setListener(encoderListener);
            } else {
                throw new IllegalStateException("Video encoder already added.");
            }
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        // calculate expected encoder
        expectedTrackCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }
    /*package*/
    final synchronized boolean tryStartMuxer() {
        Logger.debug("MediaMuxerWrapper", "start:");
        // Each call comes after one addTrack. Example: with two tracks, the first call leaves
        // startedCount at 1 and returns false, and the second reaches 2 and starts the muxer.
        startedCount++;
        if ((expectedTrackCount > 0) && (startedCount == expectedTrackCount)) {
            if (muxer != null) {
                muxer.start();  // start muxer
                muxerStarted = true;
            }
            // Wakes writers waiting on this monitor in MuxerEventHandler.writeSampleData.
            notifyAll();
            Logger.debug("MediaMuxerWrapper", "MediaMuxer started:");
            listener.onStart();
            setAudioEnabled(audioEnabled);  // re-apply audio enable state
        }
        // Can stay false if the muxer was already null, and writers then drop their frames.
        return muxerStarted;
    }
    /*package*/
    final synchronized void tryStopMuxer() {
        Logger.debug("MediaMuxerWrapper", "stop:mStartedCount=" + startedCount);
        // Each onStopped or onError lowers the count; the file is finished only when it reaches
        // zero, so with two tracks the second encoder to stop does the work.
        startedCount--;
        if ((expectedTrackCount > 0) && (startedCount <= 0)) {
            if (muxer != null) {
                try {
                    Logger.debug("MediaMuxerWrapper", "stop release!!!!!!");
                    muxer.stop();  // stop muxer
                    muxer.release();  // release muxer
                } catch (Exception e) {
                    Logger.error("MediaMuxerWrapper", "failed stopping muxer", e);
                } finally {
                    // The muxer is nulled even if stop or release threw.
                    muxer = null;
                }
            }
            // handle the temp file if the muxer was started
            if (muxerStarted) {
                if (cancelled) {
                    Logger.debug("MediaMuxerWrapper", "MediaMuxer cancelled:");
                    listener.onCancel();
                } else if (!failed){  // move the temp file to the output path
                    // Any existing file at the output path is deleted before the rename.
                    FileUtils.delete(new File(outputPath));
                    if (VideoFileUtils.renameVideo(tempPath, outputPath)) {
                        // listener
                        listener.onFileSaved(outputPath, Math.max(videoDurationMs, audioDurationMs));
                    } else {
                        handleError(new IOException("save file failed"));
                    }
                    Logger.debug("MediaMuxerWrapper", "MediaMuxer stopped:");
                }   // remove temp file
                // Runs in every outcome; after a successful rename the temp file no longer exists.
                FileUtils.delete(new File(tempPath));
                muxerStarted = false;
            }
        }
    }
    /*package*/
    final synchronized void releaseMuxer(boolean isAudio) {
        // Used when an encoder stops before the muxer started: the muxer is released without stop
        // once both encoders are gone, and no file is saved.
        if (!isAudio) {
            videoEncoder = null;
        } else if (isAudio) {
            audioEncoder = null;
        }
        // release muxer
        if ((videoEncoder == null) && (audioEncoder == null)) {
            Logger.debug("MediaMuxerWrapper", "softStop release!!!!!!");
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    Logger.error("MediaMuxerWrapper", "failed release muxer", e);
                } finally {
                    muxer = null;
                }
            }
           
        }
    }
    synchronized int addTrack(final MediaFormat format) {
        // MediaMuxer accepts tracks only before start, so a late format change throws here.
        if (muxerStarted) {
            throw new IllegalStateException("muxer already started");
        }
        // Stays 0 if there is no muxer.
        int trackIx = 0;
        if (muxer != null) {
            trackIx = muxer.addTrack(format);  // format
        }
        Logger.debug("MediaMuxerWrapper","addTrack:trackNum=" + expectedTrackCount + ",trackIx=" + trackIx + ",format=" + format);
        return trackIx;
    }
    
    private synchronized void writeSample(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        try {
            // Samples arriving before start or after the muxer was released are not written.
            if (muxerStarted && (muxer != null)) {
                muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
                if (listener != null) {
                    // send progress
                    if (videoEncoder != null && trackIndex == videoEncoder.trackIndex) {
                        if (videoStartUs == -1) {
                            videoStartUs = bufferInfo.presentationTimeUs;
                        }
                        videoDurationMs = (bufferInfo.presentationTimeUs - videoStartUs) / 1000L;
                        listener.onProgress(videoDurationMs, false);
                    } else if (audioEncoder != null && trackIndex == audioEncoder.trackIndex) {
                        if (audioStartUs == -1) {
                            audioStartUs = bufferInfo.presentationTimeUs;
                        }
                        audioDurationMs = (bufferInfo.presentationTimeUs - audioStartUs) / 1000L;
                        listener.onProgress(audioDurationMs, true);
                    }
                }
            }
        } catch(Exception e) {
            // A write error marks the recording failed, so tryStopMuxer will not save the file.
            handleError(e);
        }
    }
    void handleError(Exception e) {
        failed = true;
        FileUtils.delete(new File(tempPath));  // failed to save file
        if (listener != null) {
            listener.onError(e);  // send listener
        }
    }
    final synchronized void onEncoderEos() {
        eosCount++;    // if all encoders reached EOS
        // With two started tracks, the second end of stream triggers onAllEncodersStopped.
        if ((startedCount > 0) && (eosCount == startedCount)) {
            if (listener != null) {
                listener.onAllEncodersStopped();  //  all stopped
            }
        }
    }
    void drainFrame(final EncodedFrame frame) {
        // The frame is released after the write, whether or not it was written.
        writeSample(frame.trackIndex, frame.buffer, frame.bufferInfo);
        frame.release();
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the checked exception leaves unchanged; the return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
