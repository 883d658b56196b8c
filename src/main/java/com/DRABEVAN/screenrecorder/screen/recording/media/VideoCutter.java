/*
 * Cuts a list of time ranges out of a video into outputPath on a background thread. setSourcePath
 * checks the first audio and video tracks against a short codec list and reads the duration and
 * bitrate. addSegment and setSegments clamp the ranges and keep a running total of the cut length.
 * start checks free space and runs a MediaCutter on its own thread. The cutter reports back
 * through the package-level on* methods, which drop reports from a replaced cutter and post
 * runnables to a handler on the thread that called start.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.util.DeviceUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoCutter {

	static final String TAG = VideoCutter.class.getSimpleName();

	String sourcePath;
	long videoDurationMs;
	long cutDurationMs;
	int videoBitrate;
	private boolean hasAudio;

	private boolean isRunning = false;
	String outputPath;
	private List<Pair<Long, Long>> segments;
	private float volume;
	private boolean isSupported;

	CutCallback listener;
	private Handler handler;
	private MediaCutter cutTask;

	public VideoCutter() {
		super();
		volume = 1f;
		segments = new ArrayList<>();
		// The output goes to the external storage root until setOutputPath supplies a non-empty
		// path.
		outputPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/cut.tmp";
		isSupported = true;
	}

	private void parseSource(String path) {
	    MediaExtractor mediaExtractor = new MediaExtractor();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		isSupported = true;
		hasAudio = false;
		try {
		    mediaExtractor.setDataSource(path);
			int trackCount = mediaExtractor.getTrackCount();

			boolean hasParsedAudio = false;
            boolean hasParsedVideo = false;
            for (int i = 0; i < trackCount; ++i) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first audio and the first video track are judged; an audio track with
                // an unsupported codec clears isSupported rather than just dropping the audio.
                if (!hasParsedAudio && mime.startsWith("audio/")) {
                    if (isAudioSupported(mime)) {
                        hasAudio = true;
                    } else {
                        isSupported = false;
                        logUnsupported("unsupport_video", mime);
                    }
                    hasParsedAudio = true;
                } else if (!hasParsedVideo && mime.startsWith("video/")) {
                    if (!isVideoSupported(mime)) {
                        isSupported = false;
                        logUnsupported("unsupport_video", mime);
                    }
                    hasParsedVideo = true;
                }

                if (hasParsedAudio && hasParsedVideo) {
                    break;
                }
            }

			retriever.setDataSource(path);
			// Missing metadata makes parseInt throw, and the catch below turns that into an
			// unsupported source.
			videoDurationMs = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			videoBitrate = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
		} catch (Exception e) {
			isSupported = false;
			hasAudio = false;
		} finally {
			try {
                mediaExtractor.release();
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

    private static boolean isAudioSupported(String mime) {
        return TextUtils.equals(MediaFormat.MIMETYPE_AUDIO_AAC, mime) ||
            TextUtils.equals(MediaFormat.MIMETYPE_AUDIO_AMR_NB, mime) ||
            TextUtils.equals(MediaFormat.MIMETYPE_AUDIO_AMR_WB, mime);
    }

    private static boolean isVideoSupported(String mime) {
        return TextUtils.equals(MediaFormat.MIMETYPE_VIDEO_AVC, mime) ||
            TextUtils.equals(MediaFormat.MIMETYPE_VIDEO_H263, mime) ||
            TextUtils.equals(MediaFormat.MIMETYPE_VIDEO_MPEG4, mime);
    }

    private static void logUnsupported(String event, String type) {
        EventReporter.getInstance().reportEvent("trim_details", event, type);
    }

	public synchronized void setListener(CutCallback listener) {
		this.listener = listener;
	}

	public synchronized boolean hasAudio() {
	    if (null == sourcePath) {
            throw new IllegalStateException("You must call setSourcePath first!");
        }

		return hasAudio;
	}

	public synchronized boolean setSourcePath(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			Logger.debug(TAG, "[setSourcePath] source path<" + path + "> error");
			return false;
		}

		this.sourcePath = path;
		parseSource(path);
		// The cut length starts as the whole video, while segments already added are kept; the
		// method returns false for an empty or missing path and otherwise returns isSupported.
		this.cutDurationMs = this.videoDurationMs;
		return isSupported;
	}

	public synchronized void setOutputPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			outputPath = path;
		}
	}

	/**
	 * Ignored while cutting, when the start lies past the end of the video, or when the start is
	 * not before the end; each of these returns the current total. Overlapping or repeated
	 * segments are each added to the total. Example with a 10000 ms video: (-500, 12000) is stored
	 * as (0, 10000) and adds 10000.
	 */
	public synchronized long addSegment(Pair<Long, Long> segment) {
		if (isRunning) {
			return this.cutDurationMs;
		}
		if (segment.first > videoDurationMs || segment.first >= segment.second) {
			return this.cutDurationMs;
		}
		long fromMs = Math.max(segment.first, 0);
		long toMs = segment.second < 0 ? videoDurationMs : Math.min(segment.second, videoDurationMs);
		this.cutDurationMs += toMs - fromMs;
		if (fromMs != segment.first || toMs != segment.second) {
			segment = new Pair<Long, Long>(fromMs, toMs);
		}
		segments.add(segment);
		return this.cutDurationMs;
	}

	/**
	 * Clears the list and the total before routing each segment through addSegment, so rejected
	 * entries are skipped and the result is the sum of the kept ones.
	 */
	public synchronized long setSegments(List<Pair<Long, Long>> segments) {
		if (isRunning) {
			return cutDurationMs;
		}
		this.segments.clear();
		cutDurationMs = 0;
		for (Pair<Long, Long> segment : segments) {
			addSegment(segment);
		}
		return cutDurationMs;
	}

	public synchronized void setVolume(float volume) {
		if (volume < 0) {
			throw new IllegalArgumentException("Make sure volume >= 0");
		}
		this.volume = volume;
	}

	public synchronized int start() {
		return start(true);
	}

	/**
	 * Returns 0 when the cut thread starts, 1 for a missing source, 2 while a cut is running, 3
	 * when free space is short, and 4 when the estimate exceeds 0xffffffff bytes.
	 */
	public synchronized int start(boolean reencode) {
		if (isRunning) {
			Logger.debug(TAG, "[start] source path<" + sourcePath
					+ "> error: cut has started");
			return 2;
		}
		if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
			Logger.debug(TAG,
					"[start] source path<" + sourcePath + "> error");
			isRunning = false;
			return 1;
		}

		// The needed space is the source file size scaled by the share of the duration kept, plus
		// 20 MB; e.g. keeping 30000 of 60000 ms from a 100 MB file asks for about 70 MB. The +1
		// avoids dividing by zero when the duration is zero.
		long request_size = (long) (1.0 * cutDurationMs / (videoDurationMs + 1) * new File(sourcePath).length());
        request_size += 20 * 1024 * 1024;
		Logger.info(TAG, "start cut and request size (KB):" + (request_size / 1024L));
		if (request_size > 0xffffffffL) {
		    return 4;
        }
		if (!DeviceUtils.hasFreeSpace(request_size)) {
            return 3;
		}

		isRunning = true;
		// The handler binds to this thread's Looper when it has one, so callbacks arrive on the
		// thread that called start.
		createHandler();

		FileUtils.delete(new File(outputPath));

		if (cutTask != null) {
			cutTask.cancel();
		}
		cutTask = new MediaCutter(this, outputPath, segments, reencode);
        cutTask.setSpeed(volume);
		Thread task = new Thread(cutTask, "CutterTask");
		task.start();

        return 0;
	}

	/**
	 * While a cut is running this clears cutTask, so a later report from the cancelled cutter
	 * still passes isCurrentTask.
	 */
	public synchronized void cancel() {
		if (isRunning) {
			isRunning = false;
			if (null != cutTask) {
				cutTask.cancel();
				cutTask = null;
			}
		}
	}

	/**
	 * True for the held cutter or when no cutter is held, so a report from a cutter that start has
	 * replaced is dropped.
	 */
	private synchronized boolean isCurrentTask(MediaCutter cutter) {
		return (null == cutTask || cutTask == cutter);
	}

	private synchronized void notifyFinished(MediaCutter cutter) {
		if (isCurrentTask(cutter) && null != listener) {
			handler.post(new FinishRunnable(this));
		}
	}

	private synchronized void notifyProgress(MediaCutter cutter, int percent) {
		if (isCurrentTask(cutter) && null != listener) {
			handler.post(new ProgressRunnable(this, percent));
		}
	}

	/**
	 * Error, cancel and success end the run by clearing isRunning and cutTask, so start can be
	 * called again; progress and started reports leave both set.
	 */
	private synchronized void notifyError(MediaCutter cutter, String message) {
		if (isCurrentTask(cutter)) {
			isRunning = false;
			cutTask = null;
			if (null != listener) {
				handler.post(new ErrorRunnable(this, message));
			}
		}
	}

	private synchronized void notifyCancelled(MediaCutter cutter) {
		if (isCurrentTask(cutter)) {
			isRunning = false;
			cutTask = null;
			if (null != listener) {
				handler.post(new CancelRunnable(this));
			}
		}
	}

	private synchronized void notifySuccess(MediaCutter cutter) {
		if (isCurrentTask(cutter)) {
			isRunning = false;
			cutTask = null;
			if (null != listener) {
				handler.post(new SuccessRunnable(this));
			}
		}
	}

	void onStarted(MediaCutter cutter) {
		notifyFinished(cutter);
	}

	void onProgress(MediaCutter cutter, int percent) {
		notifyProgress(cutter, percent);
	}

	void onFinish(MediaCutter cutter, String path) {
		notifySuccess(cutter);
	}

	void onCanceled(MediaCutter cutter) {
		notifyCancelled(cutter);
	}

	void onError(MediaCutter cutter) {
		notifyError(cutter, null);
	}

	/**
	 * Falls back to the main Looper when the calling thread has none.
	 */
	private void createHandler() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			handler = new Handler(looper);
		} else {
			handler = new Handler(Looper.getMainLooper());
		}
	}
}
