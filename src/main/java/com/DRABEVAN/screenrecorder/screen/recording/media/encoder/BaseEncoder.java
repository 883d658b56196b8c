package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.BufferReleaseListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for a codec-backed encoder run on two threads. The output thread started in the constructor
 * drains the codec, and the EncodeTask thread started in start feeds queued frames into it.
 * Queues and counters are guarded by lock.
 */
@TargetApi(21)
public abstract class BaseEncoder extends EncoderBase implements BufferReleaseListener, Runnable {

    private static final String TAG = BaseEncoder.class.getSimpleName();
    protected final Object lock = new Object();
    /**
     * These flags are volatile because EncodeTask and queueInput read them outside lock.
     */
    protected volatile boolean stopped;

    protected volatile boolean paused;
    protected volatile boolean suspended;
    protected volatile boolean started;  // 是否已经开始录制的标志
    protected volatile boolean feederStopped = true;  // 是否已停止写入标志
    private Exception error = null;  // 保存错误信息

    /**
     * Frames waiting for EncodeTask. Each one is released after it is queued into the codec, or
     * when the encoder shuts down.
     */
    protected List inputQueue = new ArrayList();  // 编码前的数据队列
    protected MediaCodec codec;
    private boolean released = false;  // 是否已释放标志

    /**
     * Frames handed back by the muxer. deliverOutput reuses them so it does not allocate one per
     * output buffer.
     */
    protected List freeFrames = new ArrayList();  // 空闲缓存队列

    private long lastPresentationUs = 0;

    protected boolean inputEnded;
    protected boolean outputEnded;
    protected MediaCodec.BufferInfo bufferInfo;
    /**
     * Number of drains requested by EncodeTask. Each delivered output buffer other than end of
     * stream consumes one.
     */
    private int pendingRequests;
    /**
     * Total paused time. It is subtracted from the clock so output timestamps have no gap across a
     * pause.
     */
    private long pausedDurationUs = 0;
    private long pauseStartUs;
    protected MediaFormat format;

    public BaseEncoder() {
        super();
        // The thread is started while holding lock, so its notify in run cannot fire before this
        // wait releases the lock. The constructor returns only once the output thread is running.
        synchronized (this.lock) {
            this.bufferInfo = new MediaCodec.BufferInfo();
            new Thread(this, this.getClass().getSimpleName()).start();  // 开启子线程

            try {
                this.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    // 请求编码线程排空输出
    public boolean requestDrain() {
        synchronized (lock) {
            if (started && !stopped) {
                pendingRequests++;
                lock.notifyAll();
                return true;
            }
            return false;
        }
    }

    @Override
    public abstract boolean prepare();

    @Override
    public abstract boolean isAudio();

    @Override
    public void start() {
        logDebug("startRecording");
        synchronized (lock) {
            // Flags are set before EncodeTask starts, because its loop exits at once unless
            // started is true and stopped is false.
            started = true;
            stopped = false;
            paused = false;
            suspended = false;
            lock.notifyAll();
        }
        new Thread(new EncodeTask(this), (isAudio() ? "audio" : "video") + "encode thread").start();
        if (listener != null) {
            listener.onStarted(this, isAudio());
        }
    }
    
    @Override
    public void stop() {
        logDebug("stopRecording " + isAudio() + " " + started + " " + stopped);
        synchronized (lock) {
            if (!stopped) {
                // Stopping while paused still counts the pause, because the end-of-stream
                // timestamp is taken from computePresentationTime.
                if (paused) {
                    pausedDurationUs += System.nanoTime() / 1000L - pauseStartUs;
                }
                stopped = true;
                lock.notifyAll();
            }
        }
    }
    @Override
    public void pause() {
        logDebug("pauseRecording");
        synchronized (lock) {
            if (started && !stopped && !paused) {
                paused = true;
                pauseStartUs = System.nanoTime() / 1000L;
                lock.notifyAll();
            }
        }
    }
    @Override
    public void resume() {
        logDebug("resumeRecording");
        synchronized (lock) {
            // Resume clears a pause first. If the encoder is both paused and suspended, a second
            // call is needed to clear suspended.
            if (started && !stopped && (paused || suspended)) {
                if (paused) {
                    pausedDurationUs += System.nanoTime() / 1000L
                            - pauseStartUs;
                    paused = false;
                } else if (suspended) {
                    suspended = false;
                }
                lock.notifyAll();
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public void onBufferReleased(EncodedFrame frame) {// 从muxer中发送来
        try {
            if (codec != null)
                codec.releaseOutputBuffer(frame.bufferIndex, false); // 完成后释放缓冲区
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        synchronized (lock) {
            freeFrames.add(frame);  // 空闲队列中添加该frame
        }
    }

    @Override
    public void suspend() {
        logDebug("suspendRecording");
        // Only an audio encoder can be suspended this way; a video encoder throws.
        if (!isAudio()) {
            throw new IllegalStateException("Video encoder cannot be suspend");
        }
        synchronized (lock) {
            if (started && !stopped && !suspended) {
                suspended = true;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void encode(EncodedFrame frame) {
        // Rejected frames, and frames arriving before start or after stop, are released at once so
        // their buffers are not held.
        if (!acceptsFrame(frame)) {
            frame.release();
            return;
        }
        synchronized (lock) {  // 同步手动接收到的inputqueue
            if (started && !stopped) {
                inputQueue.add(frame);// inputQueue中为手动主动向编码器中写入的数据
                lock.notifyAll();
            } else {
                frame.release();
            }
        }
    }

    protected boolean acceptsFrame(EncodedFrame frame) {
        return true;
    }

    @Override
    public void run() {// 编码输出线程
        synchronized (lock) {
            stopped = false;
            pendingRequests = 0;
            lock.notify();
        }
        while(true) {
            boolean shouldStop, requested;
            synchronized (lock) {
                shouldStop = stopped;
                requested = pendingRequests > 0;
            }
            if (!shouldStop) {  // 检测录制是否停止
                if (requested) {
                    drainOutput();
                    continue;
                }
                synchronized (lock) {
                   // 保持挂起状态
                    try {
                        // Checked again under the lock: a request or stop made since the check
                        // above has already notified, and would otherwise be missed.
                        if (!stopped && pendingRequests == 0) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                continue;
            }
            drainOutput();
            sendEndOfStream();
            drainOutput();
            releaseCodec();
            break;
        }
        logDebug("Encoder thread exiting");
        synchronized (lock) {
            stopped = true;
            started = false;
        }
    }

    // 重置并重新配置编码器
    public boolean resetCodec() {
        synchronized (lock) {
            if (codec != null) {
                try {
                    codec.reset();  // 重置编码器
                    codec.configure(format, null, null, // 再次配置编码器
                            MediaCodec.CONFIGURE_FLAG_ENCODE);
                    codec.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            pendingRequests = 0;
            inputEnded = false;
            outputEnded = false;  // 设置编码及结束标志
        }
        return true;
    }

    public boolean isPaused() {
        synchronized (lock) {
            return started && !stopped && paused;
        }
    }

    protected void releaseCodec() {// 释放编码器
        // Runs at most once, guarded by released.
        logDebug("release:");
        synchronized (lock) {
            if (released) return;
            released = true;
            started = false;
            // Setting both end flags makes later queueInput and drainOutput calls return at once.
            // notifyAll wakes EncodeTask so it sees that started is false.
            inputEnded = outputEnded = true;
            lock.notifyAll();  // 通知结束
            // Queued frames are released only after EncodeTask has left its loop, so no frame is
            // taken from inputQueue while it is being emptied.
            while (!feederStopped) {
                try {
                    logDebug("wait EncodeRunnable stopped");
                    lock.wait();  // 等待EncodeTask结束
                } catch (InterruptedException e) {
                    break;
                }
            }
            for (int i = inputQueue.size() - 1; i >= 0; i--) {  // 释放inputQueue中未使用的frame
                ((EncodedFrame)inputQueue.remove(i)).release();
            }
            freeFrames.clear();
        }
        // The codec is released even if stop throws.
        if (codec != null) {
            try {
                codec.stop();  // 停止编码器
            } catch (Exception e) {
                Logger.error(TAG, "failed stop MediaCodec", e);
            } finally {
                Logger.info(TAG, "release MediaCodec");
                codec.release();  // 释放编码器
                codec = null;
            }
        }
        // The listener learns of the end only after the codec is released. A recorded error turns
        // onStopped into onError.
        if (listener != null) {
            // 如果有异常发生，则发送onError,否则发送onStopped
            if (error != null) {
                listener.onError(this, isAudio(), error);
            } else {
                listener.onStopped(this, isAudio());
            }
        }
        bufferInfo = null;
    }

    // 发送终止符
    protected void sendEndOfStream() {
        // End of stream is a null buffer of length 0, sent at most once.
        if (!inputEnded) {
            logDebug("sending EOS to encoder");
            queueInput(null, 0, computePresentationTime());
        }
    }

    // 发送异常
    protected void fail(Exception e) {
        // The error is recorded before releasing, so the listener receives onError.
        error = e;
        stop();
        releaseCodec();
    }

    // 将数据传入编码器
    protected void queueInput(ByteBuffer buffer, int length, long presentationTimeUs) {
        // Does nothing for data once stopped, or after end of stream was queued. Otherwise it blocks
        // in 10 ms dequeue steps until an input buffer is free, or until stop (for data) or an error.
        if (!started || (stopped && length > 0) || inputEnded) {  // 异常情况，直接返回
            return;
        }
        try {
            while (started) {  // 录制进行中
                int inputBufIndex;
                synchronized (lock) {
                    if ((stopped && length > 0) || (error != null)) {  // 停止录制或发生异常
                        break;
                    }
                }
                inputBufIndex = codec.dequeueInputBuffer(10000L);
                if (inputBufIndex >= 0) { // 编码器输入缓冲区可用
                    ByteBuffer inputBuffer = codec.getInputBuffer(inputBufIndex);
                    inputBuffer.clear();  // 清空缓冲区
                    int size = length;
                    if (buffer != null) {  // 传递数据不为空
                        // Data larger than the free space is cut to fit. For example, 8192 bytes
                        // offered to a 4096-byte buffer queues 4096 bytes and drops the rest.
                        if (length > inputBuffer.remaining()) {
                            buffer.limit(inputBuffer.remaining());  // 避免溢出
                            size = inputBuffer.remaining();
                        }
                        inputBuffer.put(buffer);  // 将数据拷贝到编码器缓冲区
                    }
                    // Any length of 0 or less is sent as end of stream, even with a non-null
                    // buffer.
                    if (length <= 0) {  // 小于等于0代表写入结束
                        // 发送结束写入标志
                        inputEnded = true;
                        logDebug("send BUFFER_FLAG_END_OF_STREAM");
                        codec.queueInputBuffer(inputBufIndex, 0, 0, presentationTimeUs,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else { // 正常写入
                        codec.queueInputBuffer(inputBufIndex, 0, size, presentationTimeUs, 0);
                    }
                    break;
                } else if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // wait for MediaCodec encoder is ready to encode
                    logDebug("INFO_TRY_AGAIN_LATER");
                    // nothing to do
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A failure while queueing records the error and stops the encoder, which wakes the
            // output thread.
            error = e;
            stop();
        }
    }

    // 编码完成后将数据输出到muxer中
    protected void drainOutput() {
        // Drains until one of three things happens: one non-empty output buffer is delivered while
        // not stopped, end
        // of stream is seen, or, before end of stream was queued, six empty polls occur in a row
        // (about 60 ms at 10 ms each).
        if ((codec == null ) || outputEnded) {
            return;
        }
        int count = 0;
        try {
            out:
            while (started) {  // 准备就绪，允许写入
                if (error != null) {  // 发生错误
                    logDebug("has error ...");
                    break out;
                }
                int result = codec.dequeueOutputBuffer(bufferInfo, 10000L);
                if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!inputEnded && ((++count > 5))) {
                        break out;    // out of while
                    }
                } else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    logDebug("INFO_OUTPUT_BUFFERS_CHANGED");
                    codec.getOutputBuffers();
                } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {  // 输出格式改变
                    logDebug("INFO_OUTPUT_FORMAT_CHANGED");
                    final MediaFormat newFormat = codec.getOutputFormat();
                    if (listener != null) {
                        // The muxer track is created from the codec's output format. This must
                        // happen before any sample of this track is written.
                        trackIndex = listener.addTrack(this, isAudio(), newFormat);
                    }
                    logDebug("INFO_OUTPUT_FORMAT_CHANGED out");
                } else if (result < 0) {  // 其它错误
                    Logger.error(TAG, "drain:unexpected result from encoder#dequeueOutputBuffer: " + result);
                } else {  // 获得输出BUFFER
                    ByteBuffer buffer = codec.getOutputBuffer(result);
                    if (buffer == null) {
                        throw new RuntimeException("encoderOutputBuffer " + result + " was null");
                    }
                    // Config buffers are set to zero size, so they are returned to the codec
                    // instead of being written as samples. The output format already carries them.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) { // 头文件(SPS &PPS)
                        // The codec config data was pulled out and fed to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                        logDebug("drain:BUFFER_FLAG_CODEC_CONFIG");
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size != 0) {
                        // Each delivered frame other than end of stream answers one drain request.
                        // It is counted before the listener sees the frame, because the listener
                        // may have the codec reset at once (the cutter does, after the probe
                        // frame), and the reset clears the requests.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                            synchronized (lock) {
                                pendingRequests--;
                            }
                        }
                        deliverOutput(result, buffer); // 将数据传递到muxer
                        // Kept so that computePresentationTime never returns a time earlier than
                        // the last output sample.
                        lastPresentationUs = bufferInfo.presentationTimeUs;
                        count = 0;
                    } else {
                        // 直接释放buffer
                        codec.releaseOutputBuffer(result, false);
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) { // 终止符
                        logDebug("saw out eos.");
                        outputEnded = true;
                        // muxerにeosを通知する
                        if (listener != null) {
                            listener.onEndOfStream(this, isAudio());  // 通知muxer编码结束
                        }
                        pause();
                        break out;
                    } else {
                        if (bufferInfo.size != 0) {
                            if (!stopped) break out;
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();  // 发生异常
            fail(e);
        }
    }

    // 输出数据帧到muxer
    protected void deliverOutput(final int result, final ByteBuffer buffer) {
        // A new frame gets its own BufferInfo copy, because bufferInfo is overwritten by the next
        // dequeue. A reused frame has its fields overwritten instead. The codec buffer stays with
        // the frame until onBufferReleased.
        if (listener != null) {
            EncodedFrame frame;
            synchronized (lock) {
                if (freeFrames.isEmpty()) {  // 无空闲帧，重新分配
                    final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();  // 重新创建bufferinfo
                    info.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                    frame = new EncodedFrame(this, result, trackIndex, info, buffer,
                            info.presentationTimeUs);
                } else {
                    frame = (EncodedFrame)freeFrames.remove(0);
                    frame.buffer = buffer;
                    frame.bufferInfo.set(bufferInfo.offset, bufferInfo.size,bufferInfo.presentationTimeUs,bufferInfo.flags);
                    frame.trackIndex = trackIndex;
                    frame.presentationTimeUs = frame.bufferInfo.presentationTimeUs;
                    frame.bufferIndex = result;
                }
            }
            listener.writeSampleData(this, isAudio(), frame);  // 传递frame到muxer
        } else {
            // Without a listener nothing will release the buffer later, so it goes straight back
            // to the codec.
            codec.releaseOutputBuffer(result, false);  // 直接释放缓冲区
        }
    }

    /**
     * Wall clock minus paused time, never below the last output timestamp. Example: a clock of
     * 10,000,000 us with 3,000,000 us paused gives 7,000,000. If the last output was 7,200,000,
     * the result is 7,200,000.
     */
    protected long computePresentationTime() {
        synchronized (lock) {
            long presentationTimeUs = System.nanoTime() / 1000L;
            presentationTimeUs = presentationTimeUs - pausedDurationUs;
            return presentationTimeUs < lastPresentationUs
                    ?presentationTimeUs + (lastPresentationUs - presentationTimeUs)
                    : presentationTimeUs;
        }
    }

    /**
     * Writes a debug log line prefixed with [audio] or [video].
     */
    protected void logDebug(final String details) {
        final StringBuffer sb = new StringBuffer();
        sb.append(isAudio() ? "[audio]" : "[video]");
        sb.append(details);
        Logger.debug(TAG, sb.toString());
    }
}
