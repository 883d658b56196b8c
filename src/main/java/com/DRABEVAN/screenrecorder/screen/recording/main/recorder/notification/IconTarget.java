/*
 * Takes the loaded video thumbnail, builds the finished-recording notification with compact and
 * expanded custom views, and passes it to the callback. It then shows the heads-up preview window
 * with the same thumbnail, reusing the existing window when there is one.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.app.Notification;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.BitmapUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class IconTarget extends SimpleTarget<Bitmap> {
	final IconLoadTask task;

	IconTarget(IconLoadTask jobRef) {
		this.task = jobRef;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transitionDescriptor) {
		applyNotificationIcon((Bitmap) resource, transitionDescriptor);
	}

	public void applyNotificationIcon(Bitmap icon, GlideAnimation<? super Bitmap> transitionDescriptor) {
		// A null bitmap produces neither a notification nor a preview.
		if (icon != null) {
			Resources resources = this.task.context.getResources();
			// The thumbnail is rounded to the icon-size dimension on both sides with the
			// corner-radius dimension; the rounded copy goes into the custom views and preview,
			// while the large icon gets the unrounded bitmap.
			Bitmap rounded = BitmapUtils.createRoundedBitmap(icon,
					resources.getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
					resources.getDimensionPixelOffset(R.dimen.durec_cn_icon_size),
					resources.getDimension(R.dimen.durec_cn_icon_corner_radius));
			this.task.builder.setLargeIcon(icon);

			try {
				Notification prepared = this.task.builder.build();
				prepared.contentView = this.task.owner.fillViews(this.task.context, this.task.remoteViews, rounded, 1);
				RemoteViews bigViews = this.task.owner.buildRecordViews(this.task.context, rounded, 1);
				bigViews.setViewVisibility(R.id.durec_cn_play, View.VISIBLE);
				// 16 is Notification.FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
				prepared.flags = 16;
				prepared.contentIntent = this.task.owner.buildBroadcastIntent(this.task.context,
						"com.DRABEVAN.screenrecorder.screen.recording.notification.CHECK");
				prepared.when = System.currentTimeMillis();
				prepared.bigContentView = bigViews;
				if (this.task.callback != null) {
					this.task.callback.onNotificationReady(prepared);
				}
			} catch (NoSuchMethodError e) {
				EventReporter.getInstance().reportError("录制结束时，创建通知异常", e);
			}

			// An open preview is hidden before its content is replaced, so the show call below
			// displays it again with the new thumbnail and path.
			if (this.task.owner.previewController != null) {
				if (this.task.owner.previewController.isShowing()) {
					this.task.owner.previewController.hide();
				}

				this.task.owner.previewController.updateContent(rounded, this.task.owner.videoPath);
			} else {
				this.task.owner.previewController = new HeadsUpWindow(this.task.context, rounded,
						this.task.owner.videoPath);
			}

			this.task.owner.previewController.show();
		}

	}
}
