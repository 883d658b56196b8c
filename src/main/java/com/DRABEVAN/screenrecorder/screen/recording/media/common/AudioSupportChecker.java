package com.DRABEVAN.screenrecorder.screen.recording.media.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

/**
 * Device checks shared by the encoders and decoders: whether the mic can record now, opening an
 * AudioRecord that works, and the YUV colour format codecs of a MIME type exchange as ByteBuffers.
 */
public class AudioSupportChecker {
    private static final String TAG = "AudioSupportChecker";

    /**
     * Sample rates tried after the requested one; rates below 8000 Hz are never tried.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 22050, 16000, 11025, 8000};

    /**
     * YUV formats in order of preference. The decoder and the encoder pick from the same list, so
     * decoded bytes can go to the encoder as they are.
     */
    private static final int[] YUV_FORMATS = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
    };

    /**
     * True when a mic AudioRecord opens and enters the recording state.
     */
    public static boolean isSupported() {
        AudioRecord record = createAudioRecord(44100, 1, 1024);
        if (record == null) {
            return false;
        }
        boolean recording = false;
        try {
            record.startRecording();
            recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
        } catch (Exception e) {
            Logger.warn(TAG, "mic check failed", e);
        } finally {
            record.release();
        }
        return recording;
    }

    /**
     * Opens an initialised mic AudioRecord: the requested rate first, then the usual rates, 16-bit
     * before 8-bit PCM. The buffer holds at least the minimum size and four chunks. Null if none
     * opens.
     */
    public static AudioRecord createAudioRecord(int sampleRate, int channelCount, int chunkBytes) {
        int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int[] encodings = {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
        for (int i = -1; i < SAMPLE_RATES.length; i++) {
            int rate = i < 0 ? sampleRate : SAMPLE_RATES[i];
            if (rate < 8000 || (i >= 0 && rate == sampleRate)) {
                continue;
            }
            for (int encoding : encodings) {
                int minSize = AudioRecord.getMinBufferSize(rate, channelConfig, encoding);
                if (minSize <= 0) {
                    continue;
                }
                AudioRecord record = null;
                try {
                    record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig, encoding,
                            Math.max(minSize, chunkBytes * 4));
                    if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                        return record;
                    }
                } catch (Exception e) {
                    Logger.warn(TAG, "AudioRecord " + rate + "/" + encoding + " failed", e);
                }
                if (record != null) {
                    record.release();
                }
            }
        }
        return null;
    }

    /**
     * The ByteBuffer input colour format of an encoder of mimeType, or -1.
     */
    public static int findColorFormat(String mimeType) {
        return pickColorFormat(mimeType, true);
    }

    /**
     * The ByteBuffer output colour format of a decoder of mimeType, or -1.
     */
    public static int selectColorFormat(String mimeType) {
        return pickColorFormat(mimeType, false);
    }

    private static int pickColorFormat(String mimeType, boolean encoder) {
        int count = MediaCodecList.getCodecCount();
        for (int wanted : YUV_FORMATS) {
            for (int i = 0; i < count; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (info.isEncoder() != encoder) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    int[] formats = info.getCapabilitiesForType(type).colorFormats;
                    for (int format : formats) {
                        if (format == wanted) {
                            return format;
                        }
                    }
                }
            }
        }
        return -1;
    }
}
