/*
 * Decodes single frames of a video into bitmaps at a chosen size. setSourcePath reads the display
 * size from the video track, then builds a VideoDecoder that renders onto a DrawWrapper surface of
 * grabWidth by grabHeight. The size setters either store a request until that size is known, or
 * compute a 16-aligned size and rebuild the decoder. getThumbnailBitmapAt seeks, runs the decoder
 * and blocks until frameState leaves -1. decoderLock serializes decoder and size work, while
 * stateLock guards only the frame handshake, so setFrameState can wake a waiter that holds
 * decoderLock.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Size;

import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.DecoderCallback;
import com.DRABEVAN.screenrecorder.screen.recording.media.decoder.VideoDecoder;
import com.DRABEVAN.screenrecorder.screen.recording.media.mp4.SimpleResolver;
import com.DRABEVAN.screenrecorder.screen.recording.media.mp4.box.TrackInfo;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ThumbnailGrabber {

    static final String TAG = ThumbnailGrabber.class.getSimpleName();

    private String sourcePath;

    /**
     * Requests made before the video size is known, -1 for none; each setter stores its own and
     * clears the other two, so the last call wins and parseVideoInfo replays it.
     */
    private float requestedScale = -1;
    private int requestedMaxSmallWidth = -1;
    private int requestedMaxSize = -1;

    private VideoDecoder decoder;
    private Size videoSize;
    private List syncFrames;

    /**
     * Surface size; -1 until parseVideoInfo or a size setter fills it in.
     */
    private int grabWidth = -1;
    private int grabHeight = -1;

    private final Object decoderLock = new Object();
    // -1: waiting for a frame, 1: frame ready, 2: grabber released, 3: decoder must be recreated
    private int frameState = -1;
    private final Object stateLock = new Object();
    private DrawWrapper drawWrapper;

    private DecoderCallback decoderListener = new GrabberDecoderCallback(this);

    public void setSourcePath(String sourcePath) throws IOException {
        synchronized (decoderLock) {
            this.sourcePath = sourcePath;
            // Parsing comes first because createDecoder sizes its surface from grabWidth and
            // grabHeight, which parseVideoInfo sets.
            if (!parseVideoInfo() || !createDecoder()) {
                throw new IOException("Video " + sourcePath + " cannot be parsed.");
            }
        }
    }

    public void setGrabScale(float scale) throws IOException {
        if (scale <= 0) {
            return;
        }
        synchronized (decoderLock) {
            if (null == videoSize) {
                requestedScale = scale;
                grabWidth = -1;
                grabHeight = -1;
                requestedMaxSmallWidth = -1;
                requestedMaxSize = -1;
            } else {
                // For example, 1080x1920 at scale 0.5 gives 540x960, and rounding up to a multiple
                // of 16 makes it 544x960.
                int _grabWidth = (int) (videoSize.getWidth() * scale);
                int _grabHeight = (int) (videoSize.getHeight() * scale);
                // 16 对齐
                grabWidth = (_grabWidth + 15) & ~15;
                grabHeight = (_grabHeight + 15) & ~15;
                // A live decoder is rebuilt so its surface takes the new size; before the first
                // decoder exists only the size is stored.
                if (null != decoder && !createDecoder()) {
                    throw new IOException("Scale " + scale + " cannot be set");
                }
                Logger.info(TAG, "[setGrabScale]: " + grabWidth + "x" + grabHeight);
            }
        }
    }

    public void setGrabMaxSmallWidth(int maxSmallWidth) throws IOException {
        if (maxSmallWidth < 0) {
            return;
        }
        synchronized (decoderLock) {
            if (null == videoSize) {
                requestedMaxSmallWidth = maxSmallWidth;
                requestedMaxSize = -1;
                requestedScale = -1;
                grabWidth = -1;
                grabHeight = -1;
            } else {
                int width = videoSize.getWidth();
                int height = videoSize.getHeight();
                if (Math.min(width, height) > maxSmallWidth) {
                    // The flag is true for landscape, so the height is capped: 1920x1080 with
                    // limit 360 gives 640x360, aligned to 640x368.
                    computeGrabSize(width, height, maxSmallWidth, width > height);
                    if (null != decoder && !createDecoder()) {
                        throw new IOException("Max small width " + maxSmallWidth + " cannot be set");
                    }
                }
                Logger.info(TAG, "[setGrabMaxSmallWidth]: " + grabWidth + "x" + grabHeight);
            }
        }
    }

    public void setGrabMaxSize(int maxSize) throws IOException {
        if (maxSize < 0) {
            return;
        }
        synchronized (decoderLock) {
            if (null == videoSize) {
                requestedMaxSize = maxSize;
                requestedMaxSmallWidth = -1;
                requestedScale = -1;
                grabWidth = -1;
                grabHeight = -1;
            } else {
                int width = videoSize.getWidth();
                int height = videoSize.getHeight();
                // Here the flag is true only for portrait, so the longer side is capped: 1920x1080
                // with limit 640 also gives 640x360, aligned to 640x368.
                if (Math.max(width, height) > maxSize) {
                    computeGrabSize(width, height, maxSize, width < height);
                    if (null != decoder && !createDecoder()) {
                        throw new IOException("Max size " + maxSize + " cannot be set");
                    }
                }
                Logger.info(TAG, "[setGrabMaxSize]: " + grabWidth + "x" + grabHeight);
            }
        }
    }

    /**
     * Returns null when there is no decoder, the grabber is released, the wait is interrupted or
     * the decoder had to be rebuilt; otherwise it returns the DrawWrapper's bitmap.
     */
    public Bitmap getThumbnailBitmapAt(long timeUs, boolean seekToSync) {
        long startTime = System.currentTimeMillis();
        synchronized (decoderLock) {
            if (decodeFrameAt(timeUs, seekToSync)) {
                Bitmap bitmap = drawWrapper.getBitmap();
                Logger.info(TAG, "getThumbnailBitmapAt cost " + (System.currentTimeMillis() - startTime) + "ms");
                return bitmap;
            } else {
                return null;
            }
        }
    }

    /**
     * Leaves frameState alone, so createDecoder can bring the grabber back; decodeFrameAt returns
     * false while decoder is null.
     */
    public void releaseDecoder() {
        synchronized (decoderLock) {
            Logger.info(TAG, "release video decoder and draw wrapper");
            if (null != decoder) {
                decoder.release();
                decoder = null;
            }
            if (null != drawWrapper) {
                drawWrapper.release();
                drawWrapper = null;
            }
        }
    }

    public void release() {
        Logger.info(TAG, "release thumb grabber");
        // The state is set before releaseDecoder takes decoderLock, because a decodeFrameAt call
        // may hold that lock while it waits; waking that call first lets the release proceed.
        setFrameState(2);
        releaseDecoder();
    }

    /**
     * Caps the side picked by isShortWidth at maxSize, or keeps that side if it already fits, then
     * scales the other side by the aspect ratio with truncation and rounds both up to multiples of
     * 16.
     */
    private void computeGrabSize(int width, int height, int maxSize, boolean isShortWidth) {
        if (isShortWidth) {
            if (height <= maxSize)
                maxSize = height;
            width = (int) (((float) width / height) * maxSize);
            height = maxSize;
        } else {
            if (width <= maxSize)
                maxSize = width;
            height = (int) (((float) height / width) * maxSize);
            width = maxSize;
        }

        // 宽高应为16的倍数
        grabWidth = (width + 15) & ~15;
        grabHeight = (height + 15) & ~15;
    }

    private boolean decodeFrameAt(long timeUs, boolean seekToSync) {
        synchronized (decoderLock) {
            if (null == decoder) {
                return false;
            }

            // Resetting to -1 discards any earlier frame result; a released grabber, in state 2,
            // returns here without decoding.
            synchronized (stateLock) {
                if (frameState == 2) {
                    return false;
                }

                frameState = -1;
            }
            decoder.seek(timeUs, -1, seekToSync);

            if(decoder.isPaused()) {
                decoder.flush();
                decoder.resume();
            } else {
                decoder.start();
            }
            // 等待结果
            synchronized (stateLock) {
                try {
                    // The loop survives spurious wakeups; an interrupt ends the wait early, and
                    // the method then returns false unless the state has already moved to 1.
                    while (frameState == -1) {
                        stateLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // the decoder was lost, so build a new one
            if (frameState == 3) {
                releaseDecoder();
                createDecoder();
            }
        }
        return frameState == 1;
    }

    /**
     * Wakes one waiter; once the state is 2 it is frozen here, and only a successful createDecoder
     * clears it.
     */
    final void setFrameState(int state) {
        synchronized (stateLock) {
            if (frameState != 2) {
                frameState = state;
                stateLock.notify();
            }
        }
    }

    public boolean createDecoder() {
        // Marking state 2 first wakes any waiting decodeFrameAt, which would otherwise keep this
        // method from taking decoderLock.
        setFrameState(2);

        synchronized (decoderLock) {
            if (null != drawWrapper) {
                drawWrapper.release();
            }
            drawWrapper = DrawWrapper.create(grabWidth, grabHeight);

            if (null != decoder) {
                decoder.setCallback(null);
                decoder.release();
            }
            decoder = new VideoDecoder();
            decoder.setDataSource(sourcePath);
            decoder.setCallback(decoderListener);
            decoder.setOutputSurface(drawWrapper.getSurface());
            if (!decoder.prepare()) {
                // 释放不再使用的资源
                release();
                return false;
            }
            // Assigned directly because setFrameState cannot move the state off 2; this is what
            // makes the grabber usable again.
            frameState = -1;
            return true;
        }
    }

    /**
     * Returns false when there is no video track, or when an IOException comes from parsing or
     * from a replayed setter's decoder rebuild.
     */
    private boolean parseVideoInfo() {
        try {
            SimpleResolver resolver = new SimpleResolver();
            resolver.parse(sourcePath);
            TrackInfo track = resolver.getVideoTrack();
            if (track == null) {
                return false;
            }

            long[] syncs = track.sampleTable.syncSamples;
            if (syncs != null && syncs.length > 0) {
                syncFrames = new ArrayList();
                for (int i = 0; i < syncs.length; i++) {
                    syncFrames.add(syncs[i]);
                }
                Logger.info(TAG, "syncs.length:" + syncs.length);
            } else {
                long[] frames = track.sampleTable.frames;
                if (frames != null && frames.length > 0) {
                    syncFrames = new ArrayList();
                    for (int i = 0; i < frames.length; i++) {
                        syncFrames.add(frames[i]);
                    }
                    Logger.info(TAG, "frames.length:" + frames.length);
                }
            }

            int rotation = track.header.rotation;
            // Any rotation other than 0, 180 or -1 swaps the sides, so a 1920x1080 track with
            // rotation 90 is handled as 1080x1920.
            if (rotation == 0 || rotation == 180 || rotation == -1) {
                videoSize = new Size(track.header.width, track.header.height);
            } else {
                videoSize = new Size(track.header.height, track.header.width);
            }
            Logger.info(TAG, "video size:" + videoSize + " rotationDegree:" + track.header.rotation);
            if (grabWidth == -1) {
                grabWidth = videoSize.getWidth();
            }
            if (grabHeight == -1) {
                grabHeight = videoSize.getHeight();
            }

            // Now that videoSize is set, the stored request is applied; because each early setter
            // cleared the others, at most one of these runs.
            if (requestedScale > 0) {
                setGrabScale(requestedScale);
            }
            if (requestedMaxSmallWidth > 0) {
                setGrabMaxSmallWidth(requestedMaxSmallWidth);
            }
            if (requestedMaxSize > 0) {
                setGrabMaxSize(requestedMaxSize);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
