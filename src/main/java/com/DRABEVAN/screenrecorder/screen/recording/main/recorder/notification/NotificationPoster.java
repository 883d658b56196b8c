/*
 * Posts each ready notification through NotificationManager under the fixed id 202, so a new one
 * replaces the previous notification with that id.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.app.Notification;
import android.app.NotificationManager;

class NotificationPoster implements NotificationCallback {
	final NotificationManager notificationManager;
	final RecordNotification recorder;

	NotificationPoster(RecordNotification owner, NotificationManager managerRef) {
		this.recorder = owner;
		this.notificationManager = managerRef;
	}

	@Override
	public void onNotificationReady(Notification notification) {
		try {
			// Any exception from notify is swallowed, so a failed post leaves no trace.
			this.notificationManager.notify(202, notification);
		} catch (Exception e) {
		}

	}
}
