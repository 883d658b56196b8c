/*
 * Opens sourcePath, selects the first track whose MIME type starts with "video/", and starts a
 * MediaCodec decoder for it. With an output surface set, the codec is configured for surface
 * output and frames are drawn there when released. Without one, it requests a color format from
 * AudioSupportChecker.selectColorFormat so frames arrive in ByteBuffers. setOutputSurface must be
 * called before prepare to take effect.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.DRABEVAN.screenrecorder.screen.recording.media.common.AudioSupportChecker;

/**
 * 视频解码器
 */
public class VideoDecoder extends BaseDecoder {
    private static final String TAG = VideoDecoder.class.getSimpleName();

    public VideoDecoder() {
        super.isAudio = false;
    }


    @Override
    public boolean prepare() {
        boolean ret = false;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(sourcePath);

            /* =========== 获取总轨道数 ========== */
            int numTrack = extractor.getTrackCount();
            for (int i = 0; i < numTrack; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("video/")) {
                    logDebug("prepare format:" + format);
                    // select the first video format
                    if (createDecoder(format, mime)) {
                        extractor.selectTrack(i);
                        notifyFormatReceived(format);
                        ret = true;
                    }
                    // Only the first video track is tried; if its codec cannot be created, the
                    // search stops and prepare returns false.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private Surface outputSurface;

    public void setOutputSurface(Surface surface) {
        this.outputSurface = surface;
    }

    private boolean createDecoder(final MediaFormat format, final String mime) {
        boolean ret = false;

        if (outputSurface == null) {
            int colorFormat = AudioSupportChecker.selectColorFormat(mime);
            logDebug("decoder select colorFormat: " + Integer.toHexString(colorFormat));
            // A negative value means no usable color format was found, so no codec is created and
            // prepare fails.
            if (colorFormat < 0) {
                return ret;
            }
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        } else {
            // COLOR_FormatSurface tells the codec its output goes to the Surface passed to
            // configure.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        }

        try {
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, outputSurface, null, 0);
            codec.start();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
