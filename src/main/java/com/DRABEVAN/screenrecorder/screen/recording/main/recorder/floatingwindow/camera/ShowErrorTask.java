/*
 * Posted by CameraWindow.onError. It removes the opening tip from the layout and shows a long
 * toast with the camera window error string.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class ShowErrorTask implements Runnable {
    private final CameraWindow cameraWindow;

    ShowErrorTask(CameraWindow cameraWindow) {
        this.cameraWindow = cameraWindow;
    }

    @Override
    public void run() {
        cameraWindow.openingTip.setVisibility(View.GONE);
        ToastUtil.showLongToast(cameraWindow.getContext(), R.string.durec_camera_window_error);
    }
}
