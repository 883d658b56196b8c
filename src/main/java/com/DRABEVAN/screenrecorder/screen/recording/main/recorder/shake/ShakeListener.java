/*
 * Compares each accelerometer reading with the previous one stored in ShakeDetector. While
 * recording, a jump of 18 or more on any axis counts as a shake. If the overlay setting is on, a
 * shake pings the record service, reports the event and vibrates.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

final class ShakeListener implements SensorEventListener {
	ShakeListener() {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		float xValue = values[0];
		float yValue = values[1];
		float zValue = values[2];
		// minimum change on any axis that counts as a shake
		float threshold = 18.0F;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// When not recording, the baseline is not updated, so it keeps the last value from the
			// previous recording.
			if (FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).isRecording()) {
				// Example: last (0, 9.8, 0) and new (20, 9.8, 0) give |20 - 0| = 20 >= 18, a
				// shake. Otherwise the new reading becomes the baseline, so only the change
				// between consecutive events counts and slow drift never triggers.
				if (!(Math.abs(xValue - ShakeDetector.lastX) >= threshold)
						&& !(Math.abs(yValue - ShakeDetector.lastY) >= threshold)
						&& !(Math.abs(zValue - ShakeDetector.lastZ) >= threshold)) {
					ShakeDetector.lastX = xValue;
					ShakeDetector.lastY = yValue;
					ShakeDetector.lastZ = zValue;
				} else {
					Logger.debug(ShakeDetector.TAG, "摇一摇结束录屏: x=" + xValue + " sLastX=" + ShakeDetector.lastX
							+ " y=" + yValue + " sLastY=" + ShakeDetector.lastY + " z=" + zValue + " sLastZ="
							+ ShakeDetector.lastZ);
					if (AppSettings.isOverlaySettingShown()) {
						FloatingWindowManager.getInstance(DuRecorderApplication.getInstance()).pingRecordService();
						ShakeDetector.stopRecordingFromShake();
						FloatingWindowUtils.vibrate(DuRecorderApplication.getInstance());
					}

					// The baseline goes back to zero after every shake, even when the overlay
					// setting blocked the stop, so the next reading is measured against zero.
					ShakeDetector.lastX = 0.0F;
					ShakeDetector.lastY = 0.0F;
					ShakeDetector.lastZ = 0.0F;
				}
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
