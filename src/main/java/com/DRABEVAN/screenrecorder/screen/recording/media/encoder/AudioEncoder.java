/*
 * Encodes PCM audio to AAC-LC ("audio/mp4a-latm") at 64 kbps, building on BaseEncoder's codec
 * handling. When useAudioRecord is set, prepare opens an AudioRecord, and start launches an
 * AudioRecordThread that reads from it and queues samples; otherwise only the codec is set up. The
 * AudioRecord's actual rate and channel count replace the requested ones before the codec format
 * is built. While capturing, output timestamps are recomputed with computePresentationTime.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.common.AudioSupportChecker;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.nio.ByteBuffer;

/**
 *
 * 音频编码器
 */
public class AudioEncoder extends BaseEncoder {
    private int sampleRate = 44100;
    private int channelCount = 1;
    private boolean useAudioRecord = true;
    /**
     * It is package-private so that AudioRecordThread can read from it and release it.
     */
    AudioRecord audioRecord = null;

    /**
     * A sampleRate or channelCount of zero or below keeps the default of 44100 Hz or one channel.
     */
    public AudioEncoder(final int sampleRate, final int channelCount, final boolean useAudioRecord) {
        super();
        if (sampleRate > 0) {
            this.sampleRate = sampleRate;
        }
        if (channelCount > 0) {
            this.channelCount = channelCount;
        }
        this.useAudioRecord = useAudioRecord;
    }

    public AudioEncoder(final int sampleRate, final boolean useAudioRecord) {
        this(sampleRate, 1, useAudioRecord);
    }


    @Override
    public boolean prepare() {
        boolean ret = false;
        Logger.debug("MediaAudioEncoder", "prepare:");
        // Resets per-run state so each prepare starts with no assigned track and no end of stream.
        trackIndex = -1;
        inputEnded = outputEnded = false;

        try {
            // Failures are reported through fail() rather than thrown, and prepare returns false
            // in every failure branch.
            if (useAudioRecord && !prepareAudioRecord()) {
                Logger.error("MediaAudioEncoder", "Prepare AudioRecorder failed");
                fail(new RuntimeException("Prepare AudioRecorder failed"));
            } else {
                // This only checks that some encoder supports AAC; the codec below is created by
                // type, not by this codec's name.
                final MediaCodecInfo audioCodecInfo = selectAudioCodec("audio/mp4a-latm");
                if (audioCodecInfo == null) {
                    Logger.error("MediaAudioEncoder", "Unable to find an appropriate codec for audio/mp4a-latm");
                    fail(new RuntimeException("Unable to find an appropriate codec for audio/mp4a-latm"));
                } else {
                    Logger.debug("MediaAudioEncoder", "selected codec: " + audioCodecInfo.getName());
                    format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
                    format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    // One channel maps to a mono mask, and any other count maps to stereo.
                    format.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
                    format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                    Logger.debug("MediaAudioEncoder", "format: " + format);

                    codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                    codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    codec.start();
                    Logger.debug("MediaAudioEncoder", "prepare finishing");
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("MediaAudioEncoder", "prepare error!");
            fail(e);
        }

        return ret;
    }

    private boolean prepareAudioRecord() {
        // Releases any AudioRecord left from an earlier prepare before creating a new one.
        if(audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = AudioSupportChecker.createAudioRecord(sampleRate, channelCount, 1024);
        if (audioRecord != null) {
            this.sampleRate = audioRecord.getSampleRate();
            this.channelCount = audioRecord.getChannelCount();
        }
        return audioRecord != null;
    }


    @Override
    public void start() {
        super.start();
        if(useAudioRecord) {
            new Thread(new AudioRecordThread(this), "audio record thread").start();
        }
    }

    @Override
    protected void deliverOutput(final int encoderId, final ByteBuffer buffer) {
        if(useAudioRecord) {
            // While capturing, each output buffer gets a timestamp from computePresentationTime in
            // place of the codec's own.
            bufferInfo.presentationTimeUs = computePresentationTime();
        }
        super.deliverOutput(encoderId, buffer);
    }

    @Override
    protected void releaseCodec() {
        super.releaseCodec();
        if(audioRecord != null) {
            audioRecord.release();
        }
    }

    @Override
    public boolean isAudio() {
        return true;
    }

    /**
     * Walks every codec the device lists and returns the first encoder with a supported type
     * matching mimeType, ignoring case, or null if none matches.
     */
    private static final MediaCodecInfo selectAudioCodec(final String mimeType) {
        Logger.debug("MediaAudioEncoder", "selectAudioCodec:");
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                final String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    Logger.debug("MediaAudioEncoder", "supportedType:" + codecInfo.getName() + ",MIME=" + types[j]);
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

}
