/*
 * Sets the encoder's frameAvailable flag under its lock whenever the SurfaceTexture has a new
 * frame, so the render loop can pick it up; frames arriving while the encoder is not started are
 * ignored.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.graphics.SurfaceTexture;

class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    final CaptureWorker owner;

    FrameListener(CaptureWorker captureWorker) {
        this.owner = captureWorker;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.owner.encoder.started) {
            synchronized (this.owner.encoder.lock) {
                this.owner.encoder.frameAvailable = true;
            }
        }
    }
}
