/*
 * Performs one render step on the capture thread: waits for a frame flagged by FrameListener,
 * paces it to the owner's frame interval, blocks while paused, then draws the SurfaceTexture image
 * to the EGL surface and asks the encoder to drain. While the encoder is started each step reposts
 * itself through postRender; once started is false it calls stopCapture instead. Time spent in
 * each stage is added to the encoder's counters, which feed the report built when its codec is
 * released.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.opengl.GLES20;

class RenderLoop implements Runnable {
    final CaptureWorker owner;
    /**
     * Wall-clock start of the last rendered frame in ms, or -1 when there is nothing to pace
     * against (initially and after a pause).
     */
    long frameStartTime;

    RenderLoop(CaptureWorker captureWorker) {
        this.owner = captureWorker;
        this.frameStartTime = -1;
    }

    /**
     * Returns how long to wait so frame starts are at least frameIntervalMs apart, e.g. interval
     * 40 and 15 ms since the last start gives 25. The elapsed time, not the wait, is added to
     * totalWaitTime. With no previous frame it returns 0 and the totals are left unchanged.
     */
    private long computeWaitTime() {
        long waitTime = 0;
        if (this.frameStartTime != -1) {
            long frameTime = System.currentTimeMillis() - this.frameStartTime;
            waitTime = Math.max(0, this.owner.frameIntervalMs - frameTime);
            this.owner.encoder.totalWaitTime = frameTime + this.owner.encoder.totalWaitTime;
            this.owner.encoder.waitCount++;
        }
        return waitTime;
    }

    @Override
    public void run() {
        boolean pause;
        boolean received;
        synchronized (this.owner.encoder.lock) {
            pause = this.owner.encoder.paused;
            received = this.owner.encoder.frameAvailable;
            if (this.owner.encoder.frameAvailable) {
                try {
                    long waitTime = computeWaitTime();
                    if (waitTime > 0)
                        this.owner.encoder.lock.wait(waitTime);
                    if (this.owner.encoder.paused)
                        this.frameStartTime = -1;
                    // Blocks while paused unless the encoder stops or is no longer started; both
                    // flags are reread afterwards because they may have changed during either
                    // wait.
                    while (this.owner.encoder.started && !this.owner.encoder.stopped && this.owner.encoder.paused)
                        this.owner.encoder.lock.wait();
                    pause = this.owner.encoder.paused;
                    received = this.owner.encoder.frameAvailable;
                } catch (final InterruptedException e) {
                    return;
                }
            }
        }
        if (this.owner.encoder.started) {
            if (received) {
                if (!pause) {
                    this.frameStartTime = System.currentTimeMillis();
                    this.owner.renderer.setRotation(this.owner.encoder.rotation);
                    // updateTexImage latches the newest frame into the texture, and the transform
                    // matrix must be read after it to match that frame.
                    this.owner.surfaceTexture.updateTexImage();
                    this.owner.surfaceTexture.getTransformMatrix(this.owner.transformMatrix);
                    this.owner.encoder.totalTextureTime = (System.currentTimeMillis() - this.frameStartTime) + this.owner.encoder.totalTextureTime;
                    long now = System.currentTimeMillis();
                    this.owner.eglSurface.makeCurrent();
                    this.owner.encoder.totalAcquireTime = (System.currentTimeMillis() - now) + this.owner.encoder.totalAcquireTime;
                    now = System.currentTimeMillis();
                    this.owner.renderer.draw(this.owner.textureId, this.owner.transformMatrix);
                    this.owner.encoder.totalDrawTime = (System.currentTimeMillis() - now) + this.owner.encoder.totalDrawTime;
                    now = System.currentTimeMillis();
                    this.owner.eglSurface.swapBuffers();
                    this.owner.encoder.totalReleaseTime = (System.currentTimeMillis() - now) + this.owner.encoder.totalReleaseTime;
                    // Called only after swapBuffers has submitted the drawn frame.
                    this.owner.encoder.requestDrain();
                    now = System.currentTimeMillis();
                    this.owner.clearFrame();
                    GLES20.glClear(16384);
                    GLES20.glFlush();
                    this.owner.encoder.totalClearTime = (System.currentTimeMillis() - now) + this.owner.encoder.totalClearTime;
                    if (!pause) {
                        this.owner.encoder.renderedFrames++;
                        this.owner.encoder.totalFrameTime = (System.currentTimeMillis() - this.frameStartTime) + this.owner.encoder.totalFrameTime;
                        // Keeps a copy of the running frame-time total while the first
                        // inputBufferCount frames render, e.g. with 4 input buffers
                        // initialFramesTime ends as the sum of frames 1 to 4.
                        if (this.owner.encoder.renderedFrames <= ((long) this.owner.encoder.inputBufferCount)) {
                            this.owner.encoder.initialFramesTime = this.owner.encoder.totalFrameTime;
                        }
                    }
                } else {
                    this.frameStartTime = -1;
                }
            }

            // The next step is posted whether or not a frame was drawn, so the loop keeps polling
            // until started turns false.
            this.owner.postRender(this);
            return;
        }
        this.owner.stopCapture();
    }
}
