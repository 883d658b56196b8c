/*
 * Texture listener that opens the camera once the surface exists and recomputes the preview
 * transform when the surface size changes.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {

    final CameraController owner;

    PreviewSurfaceListener(CameraController cameracontroller) {
        owner = cameracontroller;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j) {
        Logger.info(CameraController.TAG, "onSurfaceTextureAvailable " + i + " " + j);
        // The surface's own size is used as the texture size for sizing the preview and the
        // transform.
        owner.openCamera(i, j);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j) {
        Logger.info(CameraController.TAG, "onSurfaceTextureSizeChanged " + i + " " + j);
        owner.updateTransform(i, j);
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
        Logger.info(CameraController.TAG, "onSurfaceTextureDestroyed");
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture)
    {
    }
}
