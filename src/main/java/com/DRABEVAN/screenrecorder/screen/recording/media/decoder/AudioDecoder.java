/*
 * Opens sourcePath with a MediaExtractor, picks the first track whose MIME type starts with
 * "audio/", and starts a MediaCodec decoder for it with no output surface. Only that first audio
 * track is tried: if its codec cannot be created, the search stops and prepare returns false with
 * the track unselected. The decode loop, seeking and buffer hand-off all come from BaseDecoder.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

public class AudioDecoder extends BaseDecoder {

    public AudioDecoder() {
        // Marks callbacks and log lines from this decoder as audio.
        super.isAudio = true;
    }

    @Override
    public boolean prepare() {
        boolean ret = false;

        // Any failure opening the source or reading its tracks is caught below and yields false.
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(sourcePath);
            /* =========== 找到所需的媒体格式 ========== */
            final int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; i++) {
                final MediaFormat format = extractor.getTrackFormat(i);
                final String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    logDebug("prepare format:" + format);
                    if (createDecoder(format, mime)) {
                        extractor.selectTrack(i);
                        notifyFormatReceived(format);
                        ret = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private boolean createDecoder(final MediaFormat format, final String mime) {
        boolean ret = false;
        try {
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
