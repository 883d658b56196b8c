/*
 * Checks four media rules under Robolectric: unsigned 8-bit PCM widened to signed 16-bit
 * little-endian, an MP4 video track's header and sample table read back by SimpleResolver,
 * zero-valued recording settings in RecordConfig resolved to real ones, and AudioSpeedFilter
 * scaling decoded samples by a gain. The resolver and filter tests first make their input, either
 * a real file written by DeviceMedia or a track registered with the shadow extractor. The filter
 * test runs asynchronously and blocks on a latch until the filter reports end of stream.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.PcmConverter;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceMedia;
import com.DRABEVAN.screenrecorder.screen.recording.media.filter.AudioFilterConfig;
import com.DRABEVAN.screenrecorder.screen.recording.media.filter.AudioSpeedFilter;
import com.DRABEVAN.screenrecorder.screen.recording.media.filter.FilterListener;
import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;
import com.DRABEVAN.screenrecorder.screen.recording.media.mp4.SimpleResolver;
import com.DRABEVAN.screenrecorder.screen.recording.media.mp4.box.TrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Rules the media jobs rest on: 8-bit mic audio widened for the encoder, MP4 track headers read
 * for thumbnails, "auto" recording settings resolved to usable values, and the trim volume
 * applied to the cut's audio.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

    @Test
    public void pcm8IsWidenedToSigned16LittleEndian() {
        ByteBuffer src = ByteBuffer.wrap(new byte[]{9, (byte) 0x80, (byte) 0xff, 0x00, 0x40});
        ByteBuffer dst = ByteBuffer.allocate(16);
        // Converts the four bytes starting at index 1, so the leading 9 is skipped, and each input
        // byte becomes one two-byte sample.
        PcmConverter.convertToPcm16(src, dst, 1, 4);

        // Neither buffer's position moves, and dst is left holding exactly the 8 written bytes, so
        // remaining() reads only converted data.
        assertEquals(0, src.position());
        assertEquals(0, dst.position());
        assertEquals(8, dst.remaining());
        // Each sample is (byte - 128) << 8 stored low byte first: 0xff gives 127 << 8 = 0x7f00,
        // written as 00 7f, and 0x40 gives -64 << 8 = 0xc000, written as 00 c0.
        byte[] out = new byte[8];
        dst.get(out);
        // 0x80 is silence, 0xff the top, 0x00 the bottom, 0x40 half way down
        assertArrayEquals(new byte[]{0, 0, 0, 0x7f, 0, (byte) 0x80, 0, (byte) 0xc0}, out);
    }

    @Test
    public void resolverReadsSizeAndRotationOfTheVideoTrack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Twelve frames 33333 µs apart with a sync sample every fifth frame, turned 90 degrees,
        // plus an audio track.
        File file = DeviceMedia.writeVideo(new File(context.getCacheDir(), "turned.mp4"), 640, 360, 90, 12, 33333, 5, true);

        SimpleResolver resolver = new SimpleResolver();
        resolver.parse(file.getAbsolutePath());
        TrackInfo video = resolver.getVideoTrack();

        assertEquals(640, video.header.width);
        assertEquals(360, video.header.height);
        assertEquals(90, video.header.rotation);
        // Sync sample numbers are 1-based, so every fifth frame gives 1, 6 and 11.
        assertArrayEquals(new long[]{1, 6, 11}, video.sampleTable.syncSamples);
        assertEquals(12, video.sampleTable.frames.length);
        // The audio track written alongside makes two.
        assertEquals(2, resolver.getTracks().size());
    }

    @Test
    public void autoSettingsResolveToUsableValues() {
        // The config comes from getInstance, so these settings go to the shared instance.
        RecordConfig config = RecordConfig.getInstance(RuntimeEnvironment.getApplication());
        config.setResolution(new int[]{0, 0});
        config.setBitrate(0);
        config.setFramerate(0);
        config.setVideoOrientation(3);

        // With false the stored zeros come back as they are; with true, below, they are resolved
        // to usable values.
        assertArrayEquals(new int[]{0, 0}, config.getResolution(false));
        assertEquals(0, config.getBitRate(false));
        assertTrue(config.isFrameRateAuto());
        // With orientation 3 the resolved size must be non-empty and at least as tall as it is
        // wide.
        int[] size = config.getVideoSize(true);
        assertTrue(size[0] > 0 && size[1] >= size[0]);
        assertTrue(config.getBitRate(true) > 0);
        assertTrue(config.getFrameRate(true) > 0);

        // a chosen setting is read back the same under every name
        config.setBitrate(RecordConfig.bitrates[2]);
        // Turning audio off must show up the same way through all three audio getters below.
        config.setRecordAudioEnabled(false);
        assertEquals(RecordConfig.BITRATES[2], config.getBitrate(true));
        assertEquals(RecordConfig.BITRATES[2], config.getBitRate(false));
        assertTrue(!config.isAudioOn() && !config.isAudioEnabled() && config.isMuted());
        config.setVideoOrientation(2);
        config.setResolution(RecordConfig.resolutions[2]);
        // Orientation 2 with resolutions[2] resolves to 1280 by 720, width first.
        assertArrayEquals(new int[]{1280, 720}, config.getVideoSize(true));
    }

    @Test
    public void cutVolumeScalesTheAudioSamples() throws Exception {
        DeviceMedia.installCodecs();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.m4a");
        // The file only has to exist; its track and bytes come from the shadow extractor
        // registered below.
        file.createNewFile();
        ByteBuffer pcm = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        pcm.putShort((short) 1000).putShort((short) -3000).putShort((short) 20000).putShort((short) -20000);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        // The four little-endian 16-bit samples become the only track the extractor reports for
        // this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, pcm.array());

        List<Short> samples = new ArrayList<>();
        CountDownLatch ended = new CountDownLatch(1);
        // The last config value, 2f, is the gain the final assertion checks.
        AudioSpeedFilter filter = new AudioSpeedFilter(file.getAbsolutePath(), new AudioFilterConfig(44100, 1, 0, 0, 2f));
        filter.setListener(new FilterListener() {
            @Override
            public void onStarted(AudioSpeedFilter f) {
            }

            @Override
            public void onFormatChanged(AudioSpeedFilter f, MediaFormat outputFormat) {
            }

            @Override
            public void onBufferAvailable(AudioSpeedFilter f, EncodedFrame frame) {
                // Reads through a duplicate so the frame's own buffer position is left alone
                // before it is released.
                ByteBuffer data = frame.buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
                while (data.remaining() >= 2) {
                    samples.add(data.getShort());
                }
                frame.release();
            }

            @Override
            public void onEndOfStream(AudioSpeedFilter f) {
                ended.countDown();
            }

            @Override
            public void onError(AudioSpeedFilter f, Exception e) {
            }
        });
        assertTrue(filter.start());
        // Fails the test if the filter does not reach end of stream within 10 seconds.
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        filter.release();

        // twice as loud, held at the 16-bit limits
        assertEquals(Arrays.asList((short) 2000, (short) -6000, Short.MAX_VALUE, Short.MIN_VALUE), samples);
    }
}
