/*
 * Encodes the screen to H.264 through a MediaCodec input surface. prepare configures and starts
 * the codec, start launches the CaptureWorker on its own thread, and that worker's render loop
 * reads and updates the package-visible fields declared here; frameAvailable, started and paused
 * are read under lock. stop clears started and wakes any waiting render step so capture ends.
 * Output timestamps come from computePresentationTime, and the first and latest are kept to
 * measure the encoded duration.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Surface;

import com.DRABEVAN.screenrecorder.screen.recording.media.render.RotationMode;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.nio.ByteBuffer;

/**
 * Records the screen from a MediaProjection through the codec's input surface, and keeps per-frame
 * timing totals that are reported once when releaseCodec runs.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenEncoder extends VideoEncoderBase {
    MediaProjection mediaProjection;
    final int density;
    int frameRate = 25;
    Surface inputSurface;
    RotationMode rotation = RotationMode.NOROTATE;
    /**
     * Set by FrameListener and read by RenderLoop, both while holding lock.
     */
    boolean frameAvailable;

    long totalWaitTime = 0;

    long totalFrameTime = 0;

    long totalDrawTime = 0;

    long totalTextureTime = 0;

    long totalAcquireTime = 0;

    long totalReleaseTime = 0;
    long totalClearTime = 0;

    /**
     * Running frame-time total captured during the first inputBufferCount rendered frames.
     */
    long initialFramesTime = 0;
    long renderedFrames = 0;
    private long encodedFrames = 0;
    long waitCount = 0;
    /**
     * Presentation time of the first delivered output, -1 until one is seen.
     */
    private long firstPresentationTimeUs = -1;
    /**
     * Milliseconds between the first and latest delivered output; -1 before any output and 0 after
     * exactly one.
     */
    private long encodedDurationMs = -1;
    /**
     * Filled after the codec starts; inputBufferCount also bounds the window measured by
     * initialFramesTime.
     */
    int inputBufferCount = 0;
    private int outputBufferCount = 0;

    private Context context;

    private final CaptureWorker captureWorker = new CaptureWorker(this, null, 0);

    public ScreenEncoder(Context context, MediaProjection mediaProjection, int width, int height, int density, int bitrate, int frameRate) {
        super(width, height, bitrate);
        this.context = context;
        this.frameRate = frameRate;
        this.mediaProjection = mediaProjection;
        this.density = density;
    }

    @Override
    protected void releaseCodec() {
        super.releaseCodec();
        // Joins with underscores: frame rate, encoded frames per second, average
        // per-rendered-frame frame, draw, texture, acquire, release and clear times, average wait,
        // both buffer counts, average initial-frame time, both frame counts and two context
        // values. Each average is -1 when its divisor is 0, and the long averages use integer
        // division; e.g. 50 frames over 2000 ms gives a rate of 25.0. The initial-frame average
        // divides by renderedFrames when fewer frames rendered than there are input buffers,
        // otherwise by inputBufferCount.
        String label = this.frameRate + "_" + ((this.encodedDurationMs == 0 ? -1.0f : this.encodedFrames / (this.encodedDurationMs / 1000.0f)) + "_" + (this.renderedFrames == 0 ? -1 : this.totalFrameTime / this.renderedFrames) + "_" + (this.renderedFrames == 0 ? -1 : this.totalDrawTime / this.renderedFrames) + "_" + (this.renderedFrames == 0 ? -1 : this.totalTextureTime / this.renderedFrames) + "_" + (this.renderedFrames == 0 ? -1 : this.totalAcquireTime / this.renderedFrames) + "_" + (this.renderedFrames == 0 ? -1 : this.totalReleaseTime / this.renderedFrames) + "_" + (this.renderedFrames == 0 ? -1 : this.totalClearTime / this.renderedFrames)) + "_" + (this.waitCount == 0 ? -1 : this.totalWaitTime / this.waitCount) + "_" + this.inputBufferCount + "_" + this.outputBufferCount + "_" + (((long) this.inputBufferCount) > this.renderedFrames ? this.renderedFrames == 0 ? -1 : this.initialFramesTime / this.renderedFrames : this.inputBufferCount == 0 ? -1 : this.initialFramesTime / ((long) this.inputBufferCount)) + "_" + this.renderedFrames + "_" + this.encodedFrames + "_" + com.dianxinos.a.b.a_2.k(this.context) + "_" + com.dianxinos.a.b.a_2.l(this.context);
        Logger.info("MediaScreenEncoder", "label:" + label);
        EventReporter.getInstance().reportEvent("record_details", "record_v_framerate_test", label);
        this.context = null;
    }

    /**
     * Prepare the encoding. A surface encoder is selected instead of YUV
     * encoder.
     */
    @Override
    public boolean prepare() {
        boolean result = false;
        Logger.debug("MediaScreenEncoder", "prepare: ");

        try {
            // A null surface means creating, configuring or getting the input surface failed; that
            // case is reported through fail and prepare returns false.
            this.inputSurface = configureSurfaceEncoder("video/avc", this.frameRate);
            if (this.inputSurface == null) {
                fail(new RuntimeException("prepareSurfaceEncoder failed"));
                Logger.debug("MediaScreenEncoder", "prepare error");
            } else {
                this.codec.start();
                // MediaCodec buffer arrays are only available after start, so the counts are read
                // here.
                this.inputBufferCount = this.codec.getInputBuffers().length;
                this.outputBufferCount = this.codec.getOutputBuffers().length;

                Logger.debug("MediaScreenEncoder", "prepare finishing");
                result = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            fail(e);
            Logger.debug("MediaScreenEncoder", "prepare error");
        }
        return result;
    }

    /**
     * Starts encoding and the screen capture thread.
     */
    @Override
    public void start() {
        super.start();
        // The capture thread starts only after super.start returns, so the worker begins after
        // that setup.
        final Thread captureThread = new Thread(this.captureWorker, "ScreenCaptureThread");
        captureThread.start();
    }

    @Override
    public void stop() {
        Logger.debug("MediaScreenEncoder", "stopRecording:");
        super.stop();
        // Clearing started under the lock and notifying wakes a render step blocked on pacing or
        // pause; it then sees started false and ends capture.
        synchronized (this.lock) {
            this.started = false;
            this.lock.notifyAll();
        }
    }

    @Override
    protected void deliverOutput(int trackIndex, final ByteBuffer encodedData) {
        // The codec's timestamp is replaced before counting, e.g. outputs at 0 and 1,500,000 µs
        // give an encodedDurationMs of 1500.
        this.bufferInfo.presentationTimeUs = computePresentationTime();
        this.encodedFrames++;
        if (this.firstPresentationTimeUs < 0) {
            this.firstPresentationTimeUs = this.bufferInfo.presentationTimeUs;
        }
        this.encodedDurationMs = (this.bufferInfo.presentationTimeUs - this.firstPresentationTimeUs) / 1000;
        super.deliverOutput(trackIndex, encodedData);
    }

    @Override
    public void setOrientation(int value) {
        // Compares the aligned frame shape with the device orientation: a wide frame on a portrait
        // device gets VERTICAL, a tall frame on a landscape device gets LANDSCAPE, and a square
        // frame or matching orientation gets NOROTATE.
        if (this.alignedWidth > this.alignedHeight && value == Configuration.ORIENTATION_PORTRAIT) {
            this.rotation = RotationMode.VERTICAL;
        } else if (this.alignedWidth < this.alignedHeight && value == Configuration.ORIENTATION_LANDSCAPE) {
            this.rotation = RotationMode.LANDSCAPE;
        } else {
            this.rotation = RotationMode.NOROTATE;
        }

        Logger.debug("MediaScreenEncoder", "mNeedRotate:" + this.rotation);
    }

    @Override
    protected void sendEndOfStream() {
        // Surface input has no input buffers, so end of stream goes through
        // signalEndOfInputStream. inputEnded is set even when the codec is null or rejects the
        // call, so later calls do nothing.
        if (!this.inputEnded) {
            Logger.debug("MediaScreenEncoder", "sending EOS to encoder");

            if (this.codec != null) {
                try {
                    this.codec.signalEndOfInputStream();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            this.inputEnded = true;
        }
    }

}
