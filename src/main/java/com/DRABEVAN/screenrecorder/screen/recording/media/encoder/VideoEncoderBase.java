/*
 * Shared video setup for the codec-based encoders: the size is rounded up to multiples of 16, and
 * two configure paths build an encoding MediaFormat with the given frame rate and a bitrate. The
 * surface path returns the codec's input surface, and the buffer path uses a color format looked
 * up for the MIME type. Both reset the track index and end-of-stream flags first and report
 * failure by return value, not by exception; neither starts the codec. prepare here only returns
 * true.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.DRABEVAN.screenrecorder.screen.recording.media.common.AudioSupportChecker;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoEncoderBase extends BaseEncoder {

    protected int bitRate = -1;
    protected final int alignedWidth;
    protected final int alignedHeight;

    public VideoEncoderBase(int width, int height, int bitrate) {
        super();
        // Rounds up to a multiple of 16, e.g. 1080 becomes 1088 while 1920 stays 1920.
        this.alignedWidth = (width + 15) & ~15;
        this.alignedHeight = (height + 15) & ~15;
        logDebug("resize from [" + width + ", " + height + "] to [" + this.alignedWidth + ", " + this.alignedHeight + "]");
        this.bitRate = bitrate;
    }

    protected Surface configureSurfaceEncoder(String mimeType, int frameRate) {
        // Resetting these lets the same instance be configured again for a new session.
        this.trackIndex = -1;
        this.inputEnded = false;
        this.outputEnded = false;

        this.format = MediaFormat.createVideoFormat(mimeType, this.alignedWidth, this.alignedHeight);
        this.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // A positive constructor bitrate is used as is; otherwise calcBitRate derives one from the
        // frame rate and the aligned size.
        this.format.setInteger(MediaFormat.KEY_BIT_RATE, this.bitRate > 0 ? this.bitRate : calcBitRate(frameRate));
        this.format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // KEY_I_FRAME_INTERVAL is in seconds, so a key frame is requested every 3 seconds.
        this.format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);

        Logger.debug("MediaVideoEncoderBase", "format: " + this.format);

        Surface createInputSurface = null;
        try {
            this.codec = MediaCodec.createEncoderByType(mimeType);
            this.codec.configure(this.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface has to follow configure and precede start. Any exception in these
            // steps leaves the result null, though codec may already hold the created encoder.
            createInputSurface = this.codec.createInputSurface();
        } catch (final Exception e) {
            // a failed setup is reported by returning null
        }
        return createInputSurface;
    }

    @Override
    public boolean isAudio() {
        return false;
    }

    protected static int[] colorFormats = null;
    static {
        colorFormats = new int[] {
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
        };
    }

    protected boolean configureEncoder(String mimeType, int frameRate) {
        boolean result = false;
        this.trackIndex = -1;
        this.inputEnded = false;
        this.outputEnded = false;
        // A negative result means no usable color format, and the method returns before any codec
        // is created.
        final int colorFormat = AudioSupportChecker.findColorFormat(mimeType);
        logDebug("encoder select colorFormat: " + Integer.toHexString(colorFormat));

        if (colorFormat < 0) {
            return false;
        }

        this.format = MediaFormat.createVideoFormat(mimeType, this.alignedWidth, this.alignedHeight);
        this.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        this.format.setInteger(MediaFormat.KEY_BIT_RATE, this.bitRate > 0 ? this.bitRate : calcBitRate(frameRate));
        this.format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        this.format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);

        Logger.debug("MediaVideoEncoderBase", "format: " + this.format);

        try {
            this.codec = MediaCodec.createEncoderByType(mimeType);
            this.codec.configure(this.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            result = true;
        } catch (final Exception e) {
            // a failed setup is reported by returning false
        }
        return result;
    }

    protected int calcBitRate(int mFrameRate) {
        // Uses 0.25 bits per pixel per frame, e.g. 25 fps at 1280x720 gives 0.25*25*1280*720 =
        // 5,760,000 bps, logged as about 5.49 because the log divides by 1024*1024.
        final int bitrate = (int) (0.25f * mFrameRate * this.alignedWidth * this.alignedHeight);
        Logger.debug("MediaVideoEncoderBase", String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
        return bitrate;
    }

    @Override
    public boolean prepare() {
        return true;
    }
}
