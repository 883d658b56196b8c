/*
 * Receives a fully built notification once its thumbnail has loaded.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.app.Notification;

interface NotificationCallback {
	public void onNotificationReady(Notification notification);
}
