/*
 * Static on/off switch for shake detection. start registers the one shared ShakeListener on the
 * default accelerometer, and stop unregisters it and zeroes the last readings the listener
 * compares against. All state is static, so there is one detector per process.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

public class ShakeDetector {
	static final String TAG = ShakeDetector.class.getSimpleName();
	private static SensorManager sensorManager = null;
	private static SensorEventListener listener = new ShakeListener();

	static float lastX = 0.0F;
	static float lastY = 0.0F;
	static float lastZ = 0.0F;

	public ShakeDetector() {
		super();
	}

	public static void start() {
		// Stopping first means a second start never registers the listener twice, and it resets
		// the baseline to zero.
		stop();
		sensorManager = (SensorManager) DuRecorderApplication.getInstance()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometerSensor != null) {
			sensorManager.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			// With no accelerometer, clearing the manager turns a later stop into a no-op.
			sensorManager = null;
		}

	}

	public static void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(listener);
			sensorManager = null;
			lastX = 0.0F;
			lastY = 0.0F;
			lastZ = 0.0F;
		}

	}

	static void stopRecordingFromShake() {
		// Only records the analytics event; the listener makes the actual stop request.
		EventReporter.getInstance().reportEvent("record_details", "record_stop", "shake");
	}
}
