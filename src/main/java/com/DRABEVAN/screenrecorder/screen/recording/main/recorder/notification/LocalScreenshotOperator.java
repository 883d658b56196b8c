/*
 * Static helpers behind the screenshot notification actions: preview, save, delete and share one
 * screenshot file, each reporting an event through EventReporter. Saving and deleting run as tasks
 * on TaskExecutor: saveScreenshot queues SaveScreenshotTask, whose result returns through
 * ResultRunnable to a PathCallback. Deleting goes from confirmDelete to a dialog whose
 * WatchCallback calls deleteScreenshot, which queues DeleteScreenshotTask. Paths are checked for
 * emptiness and then existence; an empty path only logs, and a missing file shows a not-found
 * toast for preview and share.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterEditDirs;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.PreviewBuilderFactory;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.BitmapUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class LocalScreenshotOperator {

	public static void watchScreenshot(Context context, String screenshotPath) {
		if (TextUtils.isEmpty(screenshotPath)) {
			Logger.debug("LocalScreenshotOperator", "watchScreenshot: the screenshot path is empty");
		} else if (!FileUtils.exists(screenshotPath)) {
			ToastUtil.showLongToast(R.string.durec_picture_not_found);
		} else {
			// A one-item list opened at index 0 and tagged as coming from the notification.
			ArrayList<String> imageList = new ArrayList<>();
			imageList.add(screenshotPath);

			PreviewBuilderFactory.createBuilder()
				.putMediaItems(imageList)
				.putCurrentItem(0)
				.putFrom("notification")
				.startActivity(context);

			logPreview();
		}
	}

	public static void saveScreenshot(Bitmap bitmap, final PathCallback callback) {
		// With a null bitmap the callback gets null at once on the calling thread; if the callback
		// is null too, the task still runs and saves nothing.
		if (bitmap == null && callback != null) {
			callback.onResult(null);
			return;
		}
		TaskExecutor.execute(new SaveScreenshotTask(bitmap, callback));
	}

	/**
	 * Returns null for a null bitmap, otherwise whatever BitmapUtils.saveBitmap returns for a JPEG
	 * at quality 100 in the screenshot directory.
	 */
	static String saveBitmap(Bitmap bitmap) {
		String path = null;
		if (bitmap != null) {
			String nameByDate = createFileName();
			path = RecordMasterEditDirs.getScreenshotDir() + File.separator + nameByDate + ".jpg";
			File file = new File(path);
			// Names resolve to the second, so a second save within the same second replaces the
			// first file.
			if (file.exists()) {
				file.delete();
			}
			path = BitmapUtils.saveBitmap(file, bitmap, Bitmap.CompressFormat.JPEG, 100);
		}
		return path;
	}

	private static String createFileName() {
		// The pattern gives two-digit year, month, day, an underscore, then hours, minutes,
		// seconds; a new formatter per call means none is shared across threads.
		SimpleDateFormat simpleDF = new SimpleDateFormat("yyMMdd_HHmmss");
		String nameByDate = (simpleDF.format(Calendar.getInstance().getTime())) + "_rmscr";
		return nameByDate;
	}

	public static void confirmDelete(final Context context, final String screenshotPath) {
		// Nothing is deleted here; deletion waits for the dialog's callback.
		VideoActions.showDeleteConfirmDialog(context, new WatchCallback(screenshotPath));
	}

	static void deleteScreenshot(String screenshotPath) {
		if (TextUtils.isEmpty(screenshotPath)) {
			Logger.debug("LocalScreenshotOperator", "deleteScreenshot: the path is empty");
		} else if (FileUtils.exists(screenshotPath)) {
			TaskExecutor.execute(new DeleteScreenshotTask(screenshotPath));
			// The delete event is reported as soon as the task is queued; the task reports success
			// or failure later.
			logDelete();
		}
	}

	public static void shareScreenshot(Context context, String screenshotPath) {
		// Checks run in order: null context, empty path, missing file; only the last shows a
		// toast.
		if (context == null) {
			Logger.debug("LocalScreenshotOperator", "shareScreenshot: context == null");
		} else if (TextUtils.isEmpty(screenshotPath)) {
			Logger.debug("LocalScreenshotOperator", "shareScreenshot: the path is empty");
		} else if (!FileUtils.exists(screenshotPath)) {
			ToastUtil.showLongToast(R.string.durec_picture_not_found);
		} else {
			VideoActions.shareFile(context, screenshotPath);
			logShare();
		}
	}

	static void logSaveSuccess() {
		EventReporter.getInstance()
			.reportEvent("record_details", "screenshot_successful", "");
	}

	private static void logShare() {
		EventReporter.getInstance()
			.reportEvent(
				"local_images",
				"share_image",
				"noti");
	}

	private static void logDelete() {
		EventReporter.getInstance()
			.reportEvent(
				"local_images",
				"delete_image",
				"noti");
	}

	/**
	 * Package-private so DeleteScreenshotTask can report the outcome.
	 */
	static void logDeleteSuccess() {
		EventReporter.getInstance().reportEvent("local_images", "delete_image_success", null);
	}

	static void logDeleteFail() {
		EventReporter.getInstance().reportEvent("local_images", "delete_image_fail", null);
	}

	private static void logPreview() {
		EventReporter.getInstance()
			.reportEvent("local_images",
              "preview_image",
              "noti");
	}
}
