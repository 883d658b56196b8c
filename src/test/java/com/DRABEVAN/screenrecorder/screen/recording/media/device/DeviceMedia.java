/*
 * Writes a small MP4 to disk and records how the media shadows should describe it. The file holds
 * ftyp, then moov, then mdat; moov holds mvhd and one trak per track, and each trak holds tkhd,
 * then mdia with mdhd, hdlr and a minf holding only stbl (stsz and stss). The mdat is all zeros.
 * After writing, the same tracks go to ShadowMediaExtractor as zero sample data, their timing goes
 * to DeviceMediaExtractor.LAYOUTS, and the metadata answers go to ShadowMediaMetadataRetriever,
 * all under the file's absolute path. install is meant to run at the start of each test.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.DRABEVAN.screenrecorder.screen.recording.TestStorage;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Device stand-in setup: the codec list a phone would have (AVC and AAC encoders and decoders,
 * YUV420 planar and surface input), and video files a test makes: a real MP4 box structure on
 * disk, with the demuxer and metadata answers a device would give for it.
 */
public final class DeviceMedia {
    /**
     * Bytes per sample in files made here; matches Robolectric's default codec buffers.
     */
    public static final int SAMPLE_SIZE = 512;

    /**
     * Only static helpers; no instances.
     */
    private DeviceMedia() {
    }

    /**
     * Sets up the device for one test: mounted external storage and the codec list (Robolectric
     * clears both after each test).
     */
    public static void install() {
        TestStorage.mount();
        installCodecs();
    }

    /**
     * Like TestWait.until, but the device clock runs along with real time (Robolectric's clock
     * only moves when told), so delayed work on the app's own threads comes due.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, not device time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 15 s");
            }
            // Each pass moves the main looper's clock 10 ms and runs what came due, then sleeps 10
            // ms of real time so the app's other threads can progress, keeping both clocks roughly
            // in step.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the device run for ms milliseconds.
     */
    public static void run(long ms) {
        // Goes through waitUntil so the main looper keeps advancing for the whole wait; it returns
        // once at least ms of real time have passed.
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Registers the codecs.
     */
    public static void installCodecs() {
        // The AVC encoder takes either surface input or planar YUV420 buffers.
        addCodec("device.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, true, new int[]{
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar});
        addCodec("device.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, false, new int[]{
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar});
        // The AAC codecs get an empty color-format list, since color formats apply only to video.
        addCodec("device.aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC, true, new int[0]);
        addCodec("device.aac.decoder", MediaFormat.MIMETYPE_AUDIO_AAC, false, new int[0]);
    }

    /**
     * The format carries only the mime type. The encoder flag is set on both the info and its
     * capabilities so the two always agree.
     */
    private static void addCodec(String name, String mime, boolean encoder, int[] colorFormats) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name)
                .setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setIsEncoder(encoder)
                        .setColorFormats(colorFormats)
                        .build())
                .build());
    }

    /**
     * Writes an MP4 of frames AVC samples (frameUs each, a sync sample every syncInterval) of
     * width x height turned by rotation degrees (a width of 0 leaves the video track out), plus an
     * AAC track of the same length when withAudio, and registers what the demuxer and metadata
     * retriever report for it.
     */
    public static File writeVideo(File file, int width, int height, int rotation, int frames, long frameUs,
                                  int syncInterval, boolean withAudio) throws IOException {
        // For example, 30 frames of 33333 us give 999990 us.
        long durationUs = frames * frameUs;
        // One AAC frame is 1024 samples at 44100 Hz, so 1024000000 / 44100 = 23219 us after
        // integer division. With 999990 us this gives 43 audio samples.
        long audioSampleUs = 1024L * 1000000 / 44100;
        int audioSamples = withAudio ? (int) (durationUs / audioSampleUs) : 0;

        ByteArrayOutputStream tracks = new ByteArrayOutputStream();
        // Track ids stay 1 for video and 2 for audio, even when one of the tracks is left out.
        if (width > 0) {
            tracks.write(trak(1, "vide", width, height, rotation, durationUs, frames, syncInterval));
        }
        if (withAudio) {
            tracks.write(trak(2, "soun", 0, 0, 0, durationUs, audioSamples, 1));
        }
        byte[] moov = box("moov", concat(mvhd(durationUs), tracks.toByteArray()));
        // Each sample of both tracks takes SAMPLE_SIZE zero bytes, for example (30 + 43) × 512 =
        // 37376 bytes.
        byte[] mdat = box("mdat", new byte[(frames + audioSamples) * SAMPLE_SIZE]);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // ftyp holds the major brand, a 4-byte minor version, and then the compatible brands.
            out.write(box("ftyp", concat("isom".getBytes("US-ASCII"), new byte[]{0, 0, 2, 0},
                    "isommp41".getBytes("US-ASCII"))));
            out.write(moov);
            out.write(mdat);
        } finally {
            out.close();
        }

        String path = file.getAbsolutePath();
        DataSource source = DataSource.toDataSource(path);
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SAMPLE_SIZE);
        // Integer division: 33333 us per frame gives 30 frames per second.
        video.setInteger(MediaFormat.KEY_FRAME_RATE, (int) (1000000 / frameUs));
        video.setLong(MediaFormat.KEY_DURATION, durationUs);
        // Row i must describe extractor track i. Tracks are added video first, then audio, so
        // without video only the audio row is kept and index 0 maps to audio.
        long[][] layouts = {{SAMPLE_SIZE, frameUs, syncInterval}, {SAMPLE_SIZE, audioSampleUs, 1}};
        if (width > 0) {
            ShadowMediaExtractor.addTrack(source, video, new byte[frames * SAMPLE_SIZE]);
        } else {
            layouts = new long[][]{layouts[1]};
        }
        if (withAudio) {
            MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
            audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SAMPLE_SIZE);
            audio.setLong(MediaFormat.KEY_DURATION, durationUs);
            ShadowMediaExtractor.addTrack(source, audio, new byte[audioSamples * SAMPLE_SIZE]);
        }
        // DeviceMediaExtractor finds these rows only when setDataSource is given this same
        // absolute path string.
        DeviceMediaExtractor.LAYOUTS.put(path, layouts);

        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationUs / 1000));
        // Bits per second from the finished file's size; Math.max keeps a zero duration from
        // dividing by zero. For example, 38000 bytes over 999990 us gives 304003.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE,
                String.valueOf(file.length() * 8 * 1000000 / Math.max(1, durationUs)));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
        // With no audio the value is null rather than "no".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, withAudio ? "yes" : null);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        return file;
    }

    /**
     * mvhd version 0: version and flags, creation and modification times, a timescale of 1000 so
     * the duration is in milliseconds, rate 1.0, volume 1.0, 10 reserved bytes, the matrix, 24
     * pre-defined bytes, and a next track id of 3, which follows ids 1 and 2.
     */
    private static byte[] mvhd(long durationUs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1000);
        out.writeInt((int) (durationUs / 1000));
        out.writeInt(0x10000);
        out.writeShort(0x100);
        out.write(new byte[10]);
        writeMatrix(out, 0);
        out.write(new byte[24]);
        out.writeInt(3);
        return box("mvhd", bytes.toByteArray());
    }

    private static byte[] trak(int id, String handler, int width, int height, int rotation, long durationUs,
                               int samples, int syncInterval) throws IOException {
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(tkhd);
        // tkhd version 0 with flags 3, the enabled and in-movie bits.
        out.writeInt(3);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(id);
        out.writeInt(0);
        // The duration is given in the movie's millisecond timescale.
        out.writeInt((int) (durationUs / 1000));
        // These are the reserved bytes, the layer, the alternate group, and a volume of 1.0 for
        // the sound track only, then one more reserved field.
        out.write(new byte[8]);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort("soun".equals(handler) ? 0x100 : 0);
        out.writeShort(0);
        writeMatrix(out, rotation);
        // Width and height are 16.16 fixed point; the audio track passes 0 for both.
        out.writeInt(width << 16);
        out.writeInt(height << 16);

        ByteArrayOutputStream mdhd = new ByteArrayOutputStream();
        out = new DataOutputStream(mdhd);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        // The media timescale is 1000000, so the media duration is in microseconds and fits an int
        // only below about 2147 seconds.
        out.writeInt(1000000);
        out.writeInt((int) durationUs);
        out.writeShort(0x55c4);
        out.writeShort(0);

        ByteArrayOutputStream hdlr = new ByteArrayOutputStream();
        out = new DataOutputStream(hdlr);
        // hdlr holds version and flags, pre-defined, the 4-character handler type, 12 reserved
        // bytes, and an empty name ended by a zero byte.
        out.writeInt(0);
        out.writeInt(0);
        out.write(handler.getBytes("US-ASCII"));
        out.write(new byte[12]);
        out.write(0);

        ByteArrayOutputStream stsz = new ByteArrayOutputStream();
        out = new DataOutputStream(stsz);
        out.writeInt(0);
        // A nonzero fixed sample size means no per-sample size table follows, only the count.
        out.writeInt(SAMPLE_SIZE);
        out.writeInt(samples);

        ByteArrayOutputStream stss = new ByteArrayOutputStream();
        out = new DataOutputStream(stss);
        out.writeInt(0);
        // This is a ceiling division, and the sample numbers are 1-based. For example, 10 samples
        // with an interval of 4 give 3 entries: 1, 5, 9. The audio track passes 1, so every one of
        // its samples is listed.
        int syncCount = (samples + syncInterval - 1) / syncInterval;
        out.writeInt(syncCount);
        for (int i = 0; i < syncCount; i++) {
            out.writeInt(i * syncInterval + 1);
        }

        byte[] stbl = box("stbl", concat(box("stsz", stsz.toByteArray()), box("stss", stss.toByteArray())));
        byte[] mdia = box("mdia", concat(box("mdhd", mdhd.toByteArray()), box("hdlr", hdlr.toByteArray()),
                box("minf", stbl)));
        return box("trak", concat(box("tkhd", tkhd.toByteArray()), mdia));
    }

    /**
     * The matrix is written row by row as {a, b, 0, c, d, 0, 0, 0, w} with a to d in 16.16 fixed
     * point. 90 gives a = 0, b = 1, c = -1, d = 0; 180 negates a and d; 270 mirrors 90. Any other
     * value, 0 included, keeps the identity.
     */
    private static void writeMatrix(DataOutputStream out, int rotation) throws IOException {
        int one = 0x10000;
        int a = one, b = 0, c = 0, d = one;
        if (rotation == 90) {
            a = 0; b = one; c = -one; d = 0;
        } else if (rotation == 180) {
            a = -one; d = -one;
        } else if (rotation == 270) {
            a = 0; b = -one; c = one; d = 0;
        }
        int[] matrix = {a, b, 0, c, d, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            out.writeInt(value);
        }
    }

    /**
     * The size is a big-endian int that counts the 8-byte header, followed by the type, which is
     * meant to be 4 ASCII characters.
     */
    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8 + body.length);
        out.write(type.getBytes("US-ASCII"));
        out.write(body);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            bytes.write(part);
        }
        return bytes.toByteArray();
    }
}
