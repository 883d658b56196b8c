/*
 * Reacts to camera state broadcasts by updating the floating window's camera button, its cameraOn
 * flag and the camera preview window. Transitional states (opening, closing) disable the button.
 * The settled states closed, opened and error each enable it again and refresh the views with
 * updateViews(4).
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class CameraStateReceiver extends BroadcastReceiver {

    final FloatingWindowManager manager;
    CameraStateReceiver(FloatingWindowManager windowMgr) {
        manager = windowMgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored entirely.
        if (TextUtils.equals(intent.getAction(), "com.DRABEVAN.screenrecorder.screen.recording.action.CAMERA_STATE_CHANGED")) {
            String state = intent.getStringExtra("state");
            // A missing "state" extra fails every equals check, so it passes this test, matches no
            // branch below, and changes nothing.
            if (!TextUtils.equals(state, "state_closing") && !TextUtils.equals(state, "state_opening")) {
                if (TextUtils.equals(state, "state_closed")) {
                    manager.cameraButton.setEnabled(true);
                    manager.cameraOn = false;
                    // The null and isShowing checks make hide() run only when a preview exists and
                    // is visible.
                    if (manager.cameraManager != null && manager.cameraManager.isShowing()) {
                        manager.cameraManager.hide();
                    }
                    manager.updateViews(4);
                } else if(TextUtils.equals(state, "state_opened")) {
                    manager.cameraButton.setEnabled(true);
                    manager.cameraOn = true;
                    // The preview is shown only when it exists and is not already visible, so a
                    // repeated "opened" does not show it twice.
                    if (manager.cameraManager != null && !manager.cameraManager.isShowing()) {
                        manager.cameraManager.show();
                    }
                    manager.updateViews(4);
                } else if (TextUtils.equals(state, "state_error")) {
                    manager.cameraButton.setEnabled(true);
                    manager.updateViews(4);
                    if (manager.cameraManager != null && manager.cameraManager.isShowing()) {
                        manager.cameraManager.hide();
                    }
                }
            } else {
                // Camera is in transition; block the button until it settles
                manager.cameraButton.setEnabled(false);
            }
        }
    }
}
