/*
 * Runs the trim screen for one video whose path arrives in the "extra_video_path" extra. onCreate
 * builds a VideoCutter for that path with a timestamped output file, sets the layout and hands
 * work to a background CutRunnable. setupPlayer wires the video view, range seek bar, snippet
 * timeline and buttons to helper listener classes. Playback toggles between playState 0 and 1,
 * adding and removing the needle ticker as it goes. Preview, the volume dialog and saving all
 * pause playback and release the decoders first; saving passes the snippet ranges to the cutter
 * behind a progress overlay.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoDirs;
import com.DRABEVAN.screenrecorder.screen.recording.media.ThumbnailGrabber;
import com.DRABEVAN.screenrecorder.screen.recording.media.VideoCutter;
import com.DRABEVAN.screenrecorder.screen.recording.media.player.AudioPreviewPlayer;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;
import com.DRABEVAN.screenrecorder.screen.recording.ui.DialogBuilder;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.PeriodicTask;
import com.DRABEVAN.screenrecorder.screen.recording.util.PeriodicTaskRunner;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 0 means stopped and 1 means playing; only startPlayback and pausePlayback change it, and
     * each acts only from the other state.
     */
    int playState = 0;
    int videoDuration;
    VideoCutter videoCutter;
    String outputPath;
    CuttingProgressView cuttingProgress;
    ThumbnailGrabber previewPlayer;
    String videoPath;
    /**
     * Guards the setup in prepareSeekBar so it runs only once.
     */
    private boolean durationReady = false;
    View startButton;
    RangeSeekBar rangeSeekBar;
    TrimAdjustVideoView videoView;
    /**
     * Gain passed to the cutter and to the preview screen; the volume dialog shows it as seek bar
     * progress times 100 on a 0 to 200 scale, so the default 1.0 appears as 100.
     */
    float audioVolume = 1.0f;
    private View previewButton;
    SnippetVideosView snippetView;
    private View saveButton;
    private View containerView;
    private ViewStub shareCuttingStub;
    View shareCuttingContainer;
    private View cuttingCancelButton;
    /**
     * Runs the needle ticker while playback is on; onDestroy clears it before anything else is
     * torn down.
     */
    PeriodicTaskRunner progressTicker = new PeriodicTaskRunner();
    PeriodicTask needleTicker = new NeedlePollTask(this, 300, 200);
    boolean saving = false;
    long savingStartTime = 0;
    private RangeSeekBarListener seekListener = new SeekBarSeekListener(this);
    View seekPreciseContainer;
    TextView seekOffsetView;
    TextView seekPositionView;
    View preciseSeekTip;
    private View.OnTouchListener containerTouchListener = new CursorTouchListener(this);

    // Static accessors used by the screen's listener and task classes.
    static void access$7400(CutActivity activity, int tipViewId) {
        activity.showTipView(tipViewId);
    }

    static void access$7500(CutActivity activity, long time, String exportName) {
        activity.reportSaveTime(time, exportName);
    }

    static void access$7600(CutActivity activity, Context context) {
        activity.setupPlayer(context);
    }

    static void access$7800(CutActivity activity, String action) {
        activity.reportAction(action);
    }

    static void access$8100(CutActivity activity, int segmentCount) {
        activity.updateButtons(segmentCount);
    }

    static void access$8200(CutActivity activity, Context context) {
        activity.broadcastHomeTab(context);
    }

    /**
     * Callers launch the screen through this method; onCreate reads the same extra key and closes
     * with a toast when the value is empty.
     */
    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, CutActivity.class);
        intent.putExtra("extra_video_path", videoPath);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String videoPath = getIntent().getStringExtra("extra_video_path");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showLongToast(getApplicationContext(), R.string.durec_cut_video_open_failure);
            finish();
            return;
        }
        this.videoPath = videoPath;
        // prepareCutter assigns videoCutter and outputPath even when it fails, so on failure both
        // are set but the screen finishes without ever setting a layout.
        if (prepareCutter()) {
            setContentView(R.layout.durec_cut_layout);
            TaskExecutor.execute(new CutRunnable(this));
            return;
        }
        finish();
        ToastUtil.showLongToast(this, R.string.durec_cut_video_open_failure);
    }

    @Override
    public String getActivityAlias() {
        return "视频剪切页";
    }

    /**
     * previewPlayer is assigned before the source is set, so if an IOException escapes to the
     * caller, the later release and decoder calls still see the grabber.
     */
    final void loadVideo() throws IOException {
        this.previewPlayer = new ThumbnailGrabber();
        this.previewPlayer.setGrabMaxSmallWidth(360);
        this.previewPlayer.setSourcePath(this.videoPath);
    }

    /**
     * This never returns null: an unknown id throws IllegalArgumentException naming the id, which
     * is why the lookups below use the results without null checks. Only lookups through the
     * activity are affected; lookups on inflated dialog or overlay views go through
     * View.findViewById.
     */
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v != null) {
            return v;
        }
        throw new IllegalArgumentException("id is incorrectly:" + id);
    }

    final void setupPlayer(Context ctx) {
        findViewById(R.id.durec_back).setOnClickListener(this);
        this.videoView = (TrimAdjustVideoView) findViewById(R.id.cut_videoview);
        if (this.videoPath != null) {
            this.videoView.setVideoPath(this.videoPath);
        }
        this.startButton = findViewById(R.id.cut_video_start);
        this.startButton.setOnClickListener(this);
        this.containerView = findViewById(R.id.cut_video_container);
        this.containerView.setOnClickListener(this);
        this.containerView.setOnTouchListener(this.containerTouchListener);
        this.previewButton = findViewById(R.id.cut_preview);
        this.previewButton.setOnClickListener(this);
        // Preview and save stay disabled until updateButtons receives a segment count above one.
        this.previewButton.setEnabled(false);
        this.saveButton = findViewById(R.id.cut_save);
        this.saveButton.setOnClickListener(this);
        this.saveButton.setEnabled(false);
        this.rangeSeekBar = (RangeSeekBar) findViewById(R.id.cut_seekbar);
        this.videoView.setOnPreparedListener(new PlayerListenerAdapter(this));
        this.rangeSeekBar.addListener(this.seekListener);
        this.rangeSeekBar.setInteraction(new ActionListenerAdapter(this));
        this.snippetView = (SnippetVideosView) findViewById(R.id.cut_snippetvideosview);
        this.snippetView.setSnippetProxy(new TimelineCallbacks(this));
        this.snippetView.registerAdapterObserver(new RecyclerScrollWatcher(this));
        this.seekPreciseContainer = findViewById(R.id.seek_precise_container);
        this.seekOffsetView = (TextView) findViewById(R.id.seek_offset);
        this.seekPositionView = (TextView) findViewById(R.id.seek_position);
        this.preciseSeekTip = findViewById(R.id.precise_seek_tip);
        if (AppSettings.consumeFirstRecordHint()) {
            showTipView(R.id.cut_btn_tip);
        }
        View volumeBtn = findViewById(R.id.volume_btn);
        // The volume button is GONE unless a cutter exists and its video has audio.
        if (this.videoCutter == null || !this.videoCutter.hasAudio()) {
            volumeBtn.setVisibility(View.GONE);
            return;
        }
        volumeBtn.setVisibility(View.VISIBLE);
        volumeBtn.setOnClickListener(this);
    }

    /**
     * Pauses and releases the main players before creating a separate AudioPreviewPlayer on the
     * same source; the dialog's preview, confirm, dismiss, state and error listeners all share
     * that one player instance.
     */
    private void showVolumeDialog() {
        pausePlayback();
        releasePlayers();
        AudioPreviewPlayer volumeCutter = new AudioPreviewPlayer();
        volumeCutter.setSourcePath(this.videoPath);
        View volumeView = View.inflate(this, R.layout.volume_dialog, null);
        SeekBar volumeSeekBar = (SeekBar) volumeView.findViewById(R.id.seekbar);
        // Progress is the volume times 100 cast to int, so 1.0 maps to 100 and 0.5 maps to 50.
        volumeSeekBar.setMax(200);
        volumeSeekBar.setProgress((int) (this.audioVolume * 100.0f));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, volumeCutter));
        CustomDialog dialog = new DialogBuilder(this).setCustomView(volumeView).setTitle(R.string.durec_common_volume).setHeaderVisible(true).setCancelable(true).setNegativeButton(R.string.durec_common_preview, new PreviewDialogClickListener(this, volumeCutter)).setPositiveButton(R.string.durec_common_confirm, new VolumeSaveListener(this, volumeSeekBar)).setOnDismissListener(new VolumeDismissListener(this, volumeCutter)).create();
        volumeCutter.setStateListener(new PreviewStateListener(this, dialog));
        volumeCutter.setErrorListener(new PlaybackErrorListener(this, dialog));
        dialog.show();
    }

    /**
     * The tip hides itself through HideViewTask, posted on its own view with a 5000 ms delay; an
     * id missing from the layout throws through the findViewById override.
     */
    final void showTipView(int tipViewId) {
        View tipView = findViewById(tipViewId);
        tipView.setVisibility(View.VISIBLE);
        tipView.postDelayed(new HideViewTask(this, tipView), 5000);
    }

    /**
     * Both buttons need more than one segment: a count of 1 disables them and 2 enables them.
     * onBackPressed uses the same bound of one timeline item to decide whether to ask before
     * leaving.
     */
    final void updateButtons(int segmentCount) {
        if (segmentCount > 1) {
            this.previewButton.setEnabled(true);
            this.saveButton.setEnabled(true);
            return;
        }
        this.previewButton.setEnabled(false);
        this.saveButton.setEnabled(false);
    }

    /**
     * The first call reads the duration from the video view, clears the old thumbnails, sets the
     * duration as the seek bar's max and starts frame extraction in the background.
     */
    final void prepareSeekBar() {
        if (!this.durationReady) {
            this.durationReady = true;
            this.videoDuration = this.videoView.getDuration();
            this.rangeSeekBar.clearThumbnails();
            this.rangeSeekBar.setMax(this.videoDuration);
            TaskExecutor.execute(new FrameExtractionTask(this));
        }
    }

    protected void onStart() {
        super.onStart();
        // Re-creates the grabber decoder and resumes the video view that onStop released; both
        // calls check for null, so this also works before setupPlayer or loadVideo have run.
        resumePlayers();
    }

    protected void onStop() {
        super.onStop();
        // Pausing first removes the needle ticker and shows the start button again before the
        // decoders are released.
        pausePlayback();
        releasePlayers();
    }

    protected void onDestroy() {
        // The ticker is cleared first so no further needle ticks run while the views are torn
        // down. The null checks below matter because onCreate can finish before setupPlayer or
        // loadVideo assign these fields.
        this.progressTicker.clear();
        super.onDestroy();
        if (this.snippetView != null) {
            this.snippetView.releaseCache();
        }
        if (this.previewPlayer != null) {
            this.previewPlayer.release();
        }
        if (this.videoView != null) {
            this.videoView.suspend();
        }
    }

    public void onClick(View v) {
        // Each view id maps to one action; preview and save report their events after acting,
        // while the volume button reports before opening its dialog.
        int id = v.getId();
        if (id == R.id.durec_back) {
            onBackPressed();
        } else if (id == R.id.cut_preview) {
            openPreview();
            reportPreview();
        } else if (id == R.id.cut_save) {
            saveVideo();
            reportSave();
        } else if (id == R.id.cut_video_start) {
            startPlayback();
        } else if (id == R.id.cut_video_container) {
            onContainerTap();
        } else if (id == R.id.volume_btn) {
            reportAction("volume_click");
            showVolumeDialog();
        }
    }

    /**
     * Playback stops and the decoders are released before PreviewActivity starts with request code
     * 0, receiving the path, the gain and the snippet list.
     */
    private void openPreview() {
        pausePlayback();
        releasePlayers();
        Intent previewIntent = new Intent(this, PreviewActivity.class);
        previewIntent.putExtra("path", this.videoPath);
        previewIntent.putExtra("audio_volume", this.audioVolume);
        previewIntent.putParcelableArrayListExtra("preivew_snippet", this.snippetView.getSnippetsStartEndTime());
        startActivityForResult(previewIntent, 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) for request 0 closes this screen as well; any other result or
        // request code leaves it open.
        if (requestCode == 0 && resultCode == -1) {
            finish();
        }
    }

    /**
     * Runs only from the stopped state. The needle jumps to the left cursor, so playback always
     * starts at the left edge of the selected range, and the needle ticker starts together with
     * the video.
     */
    private void startPlayback() {
        if (this.playState == 0) {
            this.startButton.setVisibility(View.INVISIBLE);
            this.rangeSeekBar.setCursorStatus(CursorStatus.NEEDLE);
            this.rangeSeekBar.setNeedleCursorValue(this.rangeSeekBar.getLeftCursorValue());
            this.videoView.seekTo(this.rangeSeekBar.getNeedleCursorValue());
            this.videoView.start();
            this.progressTicker.add(this.needleTicker);
            this.playState = 1;
        }
    }

    private void onContainerTap() {
        // Tapping the video only pauses it; playback starts again only through the start button.
        pausePlayback();
    }

    private void pausePlayback() {
        // Does nothing unless playing, so onStop, openPreview and showVolumeDialog can call it in
        // either state.
        if (this.playState == 1) {
            this.rangeSeekBar.setCursorStatus(CursorStatus.NONE);
            this.startButton.setVisibility(View.VISIBLE);
            this.videoView.pause();
            this.progressTicker.remove(this.needleTicker);
            this.playState = 0;
        }
    }

    public void onBackPressed() {
        // A visibility of 0 is View.VISIBLE. A visible cutting overlay is handled first: the
        // cutter is cancelled if one exists, and otherwise the overlay is simply hidden. Without
        // an overlay, a missing snippet view or at most one timeline item lets the normal back
        // action run, and more items open the save prompt instead.
        boolean isCuttingVisible = this.shareCuttingContainer != null && this.shareCuttingContainer.getVisibility() == 0;
        if (isCuttingVisible) {
            if (this.videoCutter != null) {
                this.videoCutter.cancel();
            } else {
                this.shareCuttingContainer.setVisibility(View.GONE);
            }
        } else if (this.snippetView == null || this.snippetView.getAdapter().getItemCount() <= 1) {
            super.onBackPressed();
        } else {
            showSaveDialog();
        }
    }

    /**
     * Reuses the emoji dialog layout with its title hidden and the share guide image; touching
     * outside cancels the dialog.
     */
    private void showSaveDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitlePanelVisible(false);
        dialog.setHeaderVisible(false);
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.durec_emoji_dialog_layout, null);
        ((ImageView) dialogView.findViewById(R.id.emoji_icon)).setImageResource(R.drawable.durec_share_guide_dialog_img);
        dialogView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(R.id.emoji_message)).setText(R.string.durec_cut_save_query);
        dialog.setCustomView(dialogView);
        dialog.setPositiveButton(R.string.durec_cut_video_save, new CancelDialogClickListener(this));
        dialog.setNegativeButton(R.string.durec_cut_save_query_giveup, new ExitDialogClickListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
    }

    final void saveVideo() {
        // Repeated calls do nothing while saving is true.
        if (!this.saving) {
            // The stub reference is cached here, and ensureShareView relies on it being set before
            // it inflates.
            if (this.shareCuttingStub == null) {
                this.shareCuttingStub = (ViewStub) findViewById(R.id.share_cutting_viewstub);
            }
            // Checked before the overlay appears, so a missing source file only shows a toast and
            // leaves the screen as it was.
            if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                ToastUtil.showLongToast(getApplicationContext(), R.string.durec_video_not_found);
                return;
            }
            ensureShareView();
            this.shareCuttingContainer.setVisibility(View.VISIBLE);
            // Snippet bounds arrive as Integer pairs and are widened to Long for the cutter; for
            // example, (1500, 4000) becomes (1500L, 4000L) with no change in value.
            ArrayList<SnippetVideosView.Snippet> rawSegments = this.snippetView.getSnippetsStartEndTime();
            List<Pair<Long, Long>> segmentPairs = new ArrayList();
            Iterator<SnippetVideosView.Snippet> segmentIterator = rawSegments.iterator();
            while (segmentIterator.hasNext()) {
                SnippetVideosView.Snippet snippet = (SnippetVideosView.Snippet) segmentIterator.next();
                segmentPairs.add(new Pair(Long.valueOf((long) ((Integer) snippet.first).intValue()), Long.valueOf((long) ((Integer) snippet.second).intValue())));
            }
            this.videoCutter.setSegments(segmentPairs);
            // The listener and gain are set and the players released before start, so the cutter
            // begins with its callbacks wired and the decoders freed.
            this.videoCutter.setListener(new CutListenerAdapter(this));
            releasePlayers();
            this.videoCutter.setVolume(this.audioVolume);
            int startResult = this.videoCutter.start();
            // Start code 3 shows the no-space toast and code 4 shows the file size tip. In both
            // cases the players come back, the progress resets to 0 and the overlay hides; any
            // other code leaves the overlay up.
            if (startResult == 3 || startResult == 4) {
                resumePlayers();
                reportSaveFail();
                this.cuttingProgress.setProgress(0);
                this.shareCuttingContainer.setVisibility(View.GONE);
                if (startResult == 3) {
                    ToastUtil.showLongToast(R.string.durec_cut_video_no_space);
                } else {
                    ToastUtil.showLongToast(R.string.durec_cut_video_max_file_size_tip);
                }
            }
        }
    }

    /**
     * The output path is created and set even when the source is rejected; the return value is
     * only the result of setSourcePath.
     */
    private boolean prepareCutter() {
        this.videoCutter = new VideoCutter();
        boolean success = this.videoCutter.setSourcePath(this.videoPath);
        this.outputPath = createOutputPath();
        this.videoCutter.setOutputPath(this.outputPath);
        return success;
    }

    private String createOutputPath() {
        String editDir = VideoDirs.getVideoEditDir();
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        return editDir + File.separator + timestamp + "_edited.mp4";
    }

    private void ensureShareView() {
        // Inflating a ViewStub a second time fails, so the null check makes this run once;
        // shareCuttingStub must already have been set by saveVideo.
        if (this.shareCuttingContainer == null) {
            this.shareCuttingStub.inflate();
            this.shareCuttingContainer = findViewById(R.id.share_cutting_container);
            this.shareCuttingContainer.setOnTouchListener(new TouchBlocker(this));
            this.cuttingCancelButton = this.shareCuttingContainer.findViewById(R.id.share_cutting_cancel);
            this.cuttingCancelButton.setOnClickListener(new CutClickListener(this));
            this.cuttingProgress = (CuttingProgressView) this.shareCuttingContainer.findViewById(R.id.share_cutting_progress);
        }
    }

    /**
     * Counterpart of resumePlayers: frees the grabber's decoder and suspends the video view,
     * skipping either one that has not been created yet.
     */
    private void releasePlayers() {
        if (this.previewPlayer != null) {
            this.previewPlayer.releaseDecoder();
        }
        if (this.videoView != null) {
            this.videoView.suspend();
        }
    }

    /**
     * Undoes releasePlayers; it is called from onStart and when a save fails to start.
     */
    final void resumePlayers() {
        if (this.previewPlayer != null) {
            this.previewPlayer.createDecoder();
        }
        if (this.videoView != null) {
            this.videoView.resume();
        }
    }

    final void broadcastVideoCreated(Context context, String path) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process see the
        // new path.
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED");
        intent.putExtra("key_video_path", path);
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    final void broadcastHomeTab(Context context) {
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.change_home_tab");
        // Asks in-process listeners to switch the home screen to tab 0.
        intent.putExtra("key_tab", 0);
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    final void reportTrimClick() {
        // Every report below is filed under the "trim_details" category. Most pass no label;
        // reportSave passes "trim", and reportSaveTime passes the export name as the label with
        // the time as the value.
        EventReporter.getInstance().reportEvent("trim_details", "trim_click", null);
    }

    final void reportClipDelete() {
        EventReporter.getInstance().reportEvent("trim_details", "clip_delete", null);
    }

    final void reportDrag() {
        EventReporter.getInstance().reportEvent("trim_details", "drag", null);
    }

    final void reportSlider() {
        EventReporter.getInstance().reportEvent("trim_details", "slider", null);
    }

    final void reportTrimCancel() {
        EventReporter.getInstance().reportEvent("trim_details", "trim_cancel", null);
    }

    private void reportPreview() {
        EventReporter.getInstance().reportEvent("trim_details", "preview_video", null);
    }

    private void reportSave() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video", "trim");
    }

    final void reportSaveCancel() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video_cancel", null);
    }

    final void reportSaveSuccess() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video_suc", null);
    }

    final void reportSaveFail() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video_fail", null);
    }

    final void reportAction(String action) {
        EventReporter.getInstance().reportEvent("trim_details", action, null);
    }

    final void reportSaveTime(long time, String exportName) {
        EventReporter.getInstance().reportEventValue("trim_details", "trim_save_time", exportName, time);
    }
}
