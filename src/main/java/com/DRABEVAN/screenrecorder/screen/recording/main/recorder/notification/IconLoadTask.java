/*
 * Loads the owner's videoPath through Glide as a center-cropped bitmap and hands it to an
 * IconTarget, which uses this task's context, builder, views and callback.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat.Builder;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;

class IconLoadTask implements Runnable {
	final NotificationCallback callback;
	final Context context;
	final Builder builder;
	final RecordNotification owner;
	final RemoteViews remoteViews;

	IconLoadTask(RecordNotification recorderRef, Context contextRef, Builder builderRef,
			RemoteViews views, NotificationCallback recipient) {
		this.owner = recorderRef;
		this.context = contextRef;
		this.builder = builderRef;
		this.remoteViews = views;
		this.callback = recipient;
	}

	@Override
	public void run() {
		// videoPath is read when run executes, not when the task is built, so the path loaded is
		// whatever is set at that moment.
		Glide.with(this.context).load(this.owner.videoPath).asBitmap().centerCrop().into(new IconTarget(this));
	}
}
