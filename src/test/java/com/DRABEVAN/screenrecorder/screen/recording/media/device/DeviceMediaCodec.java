package com.DRABEVAN.screenrecorder.screen.recording.media.device;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Device stand-in for codecs (Robolectric's ShadowMediaCodec plus what it lacks): an encoder's
 * input surface (frames drawn into it through EGL reach the encoder, see DeviceEGL14), a decoder
 * output surface that gets a frame for each buffer released with render set, and end of input
 * signalled on a surface encoder.
 */
@Implements(MediaCodec.class)
public class DeviceMediaCodec extends ShadowMediaCodec {
    /**
     * Input surfaces handed out by createInputSurface, with the encoder they feed.
     */
    static final Map<Surface, MediaCodec> INPUT_SURFACES = Collections.synchronizedMap(new IdentityHashMap<>());

    @RealObject
    private MediaCodec realCodec;
    private Surface outputSurface;

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(false));
        INPUT_SURFACES.put(surface, realCodec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        int index = realCodec.dequeueInputBuffer(10000);
        if (index >= 0) {
            realCodec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Override
    @Implementation
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto, int flags) {
        outputSurface = (flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0 ? surface : null;
        super.native_configure(keys, values, surface, crypto, flags);
    }

    @Override
    @Implementation
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    android.os.IBinder descrambler, int flags) {
        outputSurface = (flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0 ? surface : null;
        super.native_configure(keys, values, surface, crypto, descrambler, flags);
    }

    @Override
    @Implementation
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    Object descrambler, int flags) {
        outputSurface = (flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0 ? surface : null;
        super.native_configure(keys, values, surface, crypto, descrambler, flags);
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render && outputSurface != null && outputSurface.isValid()) {
            Canvas canvas = outputSurface.lockCanvas(null);
            canvas.drawColor(Color.GRAY);
            outputSurface.unlockCanvasAndPost(canvas);
        }
    }
}
