/*
 * Keeps the camera flags on the shared RecordNotification in step with camera-state broadcasts,
 * showing or hiding the floating camera window to match and refreshing the notification. The
 * states "state_opening" and "state_closing" mark a transition and block camera switching until a
 * settled state arrives.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera.CameraWindowManager;

class CameraStateReceiver extends BroadcastReceiver {
	final RecordNotification recorder;

	CameraStateReceiver(RecordNotification recorderRef) {
		this.recorder = recorderRef;
	}

	@Override
	public void onReceive(Context ctx, Intent receivedIntent) {
		if (TextUtils.equals(receivedIntent.getAction(),
				"com.DRABEVAN.screenrecorder.screen.recording.action.CAMERA_STATE_CHANGED")) {
			String cameraState = receivedIntent.getStringExtra("state");
			// A null or unknown state passes this test but matches none of the inner branches, so
			// nothing changes.
			if (!TextUtils.equals(cameraState, "state_closing") && !TextUtils.equals(cameraState, "state_opening")) {
				if (TextUtils.equals(cameraState, "state_closed")) {
					this.recorder.cameraSwitchable = true;
					this.recorder.cameraOpen = false;
					if (CameraWindowManager.getInstance(this.recorder.context).isShowing()) {
						CameraWindowManager.getInstance(this.recorder.context).hide();
					}

					this.recorder.refreshNotification();
				} else if (TextUtils.equals(cameraState, "state_opened")) {
					this.recorder.cameraSwitchable = true;
					this.recorder.cameraOpen = true;
					if (!CameraWindowManager.getInstance(this.recorder.context).isShowing()) {
						CameraWindowManager.getInstance(this.recorder.context).show();
					}

					this.recorder.refreshNotification();
				} else if (TextUtils.equals(cameraState, "state_error")) {
					this.recorder.cameraSwitchable = true;
				}
			} else {
				// Switching stays blocked until a closed, opened or error state follows.
				this.recorder.cameraSwitchable = false;
			}
		}

	}
}
