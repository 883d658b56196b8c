/*
 * Plays a preview of chosen segments of one video and, on request, cuts those segments into a new
 * MP4 file. onCreate reads the source path, audio volume and snippet list from the launching
 * Intent, builds a VideoCutter with a timestamped output path, and hands the snippets as (start,
 * end) pairs to PreviewVideoPlayer. startCutting reuses the same pairs, converted to Long, stops
 * playback and runs the cutter behind a progress overlay inflated from a ViewStub. onPause and
 * onStart carry the player's position on the joined timeline across a stop.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.player.OnControllerVisibilityChangedListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoDirs;
import com.DRABEVAN.screenrecorder.screen.recording.media.VideoCutter;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PreviewActivity extends BaseActivity implements OnControllerVisibilityChangedListener {

    /**
     * Source file from the "path" extra; its existence is checked only when cutting starts, not in
     * onCreate.
     */
    String videoPath;
    /**
     * Chosen once in onCreate, so every cut from this activity targets the same file name.
     */
    String outputPath;
    private boolean wasPlayingBeforeStop = false;
    private int savedPosition;
    /**
     * Pairs built by Snippet.asPair, read back with Integer casts; shared by the player for
     * preview and by startCutting for the cut.
     */
    private ArrayList snippets;
    PreviewVideoPlayer player;
    private View cuttingCancelButton;
    VideoCutter trimmer;
    View cuttingContainer;
    CuttingProgressView cuttingProgress;
    /**
     * Set on the first startCutting call and not cleared here, so later calls do nothing.
     */
    boolean processStarted = false;
    private ViewStub processStub;
    /**
     * Stays 1.0 when the Intent has no "audio_volume" extra; passed to the cutter just before it
     * starts.
     */
    private float audioVolume = 1.0f;
    long startTime = 0L;

    // Static accessors used by PreviewCutListener.
    static void access$6800(PreviewActivity activity, long timeMs, String result) {
        activity.trackSaveTime(timeMs, result);
    }

    static void access$6900(PreviewActivity activity, Context context) {
        activity.sendChangeHomeTabBroadcast(context);
    }

    static void access$7000(PreviewActivity activity, Context context, String path) {
        activity.sendVideoCreatedBroadcast(context, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so every early finish() below reports a cancelled result unless a later
        // setResult replaces it.
        setResult(RESULT_CANCELED);
        setFullscreen(true);
        setContentView(R.layout.durec_trim_preivew);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("path");
        audioVolume = intent.getFloatExtra("audio_volume", 1.0f);
        // The extra key is spelled as the sender writes it; both sides must match or the list
        // comes back null.
        ArrayList paramLst = intent.getParcelableArrayListExtra("preivew_snippet");
        // With no snippets there is nothing to preview or cut, so the activity closes without a
        // message.
        if (paramLst == null || paramLst.size() == 0) {
            finish();
            return;
        }

        // setSourcePath's result decides this; on failure the player is never built and stays
        // null.
        if (!prepareTrimmer()) {
            finish();
            ToastUtil.showLongToast(this, R.string.durec_cut_video_open_failure);
            return;
        }

        setupPlayer(paramLst);
    }

    /**
     * Each Snippet becomes a Pair, and the player sums their lengths before start() so the
     * controller's maximum and the first segment are known.
     */
    private void setupPlayer(ArrayList paramLst) {
        player = (PreviewVideoPlayer) findViewById(R.id.durec_trim_video_preview);
        player.setVideoPath(videoPath);
        player.setOnBackClickListener(new PreviewFinishListener(this));
        player.setOnSaveBtnClickListener(new PreviewPlaybackListener(this));
        snippets = new ArrayList();
        Iterator iterator = paramLst.iterator();

        while (iterator.hasNext()) {
            SnippetVideosView.Snippet value = (SnippetVideosView.Snippet) iterator.next();
            snippets.add(value.asPair());
        }

        player.setSnippetsTime(snippets);
        player.setOnMediaControllerVisibilityListener(this);
        player.setOnCompletionListener(new PreviewCompletionListener(this));
        // Runs after the controller exists, since getMediaControllerLayoutParams may return null
        // and then no margin is set.
        applyControllerMargins();
        player.start();
    }

    private void applyControllerMargins() {
        // The nav bar's y size is used for both orientations: a value of 126 gives margins (0, 0,
        // 0, 126) in portrait and (0, 0, 126, 0) in landscape.
        int diffSize = ScreenUtils.getNavigationBarSize(DuRecorderApplication.getInstance()).y;
        FrameLayout.LayoutParams layoutParams = player.getMediaControllerLayoutParams();
        if (layoutParams != null) {
            if (ScreenUtils.isPortrait(this)) {
                layoutParams.setMargins(0, 0, 0, diffSize);
            } else {
                layoutParams.setMargins(0, 0, diffSize, 0);
            }
        }
    }

    /**
     * true sets only layout flags, so content extends under the system bars while they stay shown;
     * false also hides the status and navigation bars in immersive mode.
     */
    private void setFullscreen(boolean fullscreen) {
        int uiOptions;
        if (fullscreen) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onControllerVisibilityChanged(int visibility) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE; any other value, such as GONE, leaves the
        // system UI flags unchanged.
        if (visibility == 0) {
            setFullscreen(true);
        } else if (visibility == 4) {
            setFullscreen(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A saved position of 0 skips the restore; start() in the player restarts from the first
        // segment in that case anyway.
        if (savedPosition > 0) {
            player.seekTo(savedPosition);
            if (wasPlayingBeforeStop)
                player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // virtualPosition is the place on the joined segment timeline, not the time in the source
        // file.
        savedPosition = player.virtualPosition;
        wasPlayingBeforeStop = player.isPlaying();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here pairs with onStart, which restarts only if playback was running when
        // onPause recorded it.
        player.pause();
    }

    @Override
    public void finish() {
        // onCreate may finish before the player is set up
        if (player != null) {
            player.stopPlayback();
        }
        super.finish();
    }

    /**
     * Runs once per activity because processStarted is never reset; a second request is ignored
     * even after a failure.
     */
    final void startCutting() {
        if (!this.processStarted) {
            this.processStarted = true;
            this.processStub = (ViewStub) this.findViewById(R.id.durec_trim_process);
            if (!TextUtils.isEmpty(this.videoPath) && (new File(this.videoPath)).exists()) {
                this.inflateCuttingView();
                this.cuttingContainer.setVisibility(View.VISIBLE);
                this.player.hideController();
                List segments = new ArrayList();
                Iterator iterator = this.snippets.iterator();

                while (iterator.hasNext()) {
                    Pair item = (Pair) iterator.next();
                    // The cutter takes Long pairs, so each Integer pair is widened, e.g. (1500,
                    // 4000) becomes (1500L, 4000L).
                    segments.add(new Pair(Long.valueOf((long) ((Integer) item.first).intValue()), Long.valueOf((long) ((Integer) item.second).intValue())));
                }

                this.trimmer.setSegments(segments);
                this.trimmer.setListener(new PreviewCutListener(this));
                // Preview playback is stopped before the cutter starts, and the volume is applied
                // just before start so this run uses it.
                this.stopPreview();
                this.trimmer.setVolume(this.audioVolume);
                // Results other than 3 and 4 leave the overlay visible; later progress and
                // completion come through the PreviewCutListener set above.
                int result = this.trimmer.start();
                // 3: no disk space, 4: output exceeds the maximum file size
                if (result == 3 || result == 4) {
                    this.resumePreview();
                    this.trackSaveFailure();
                    // The overlay is reset and hidden before the toast and finish so nothing stale
                    // shows as the activity closes.
                    this.cuttingProgress.setProgress(0);
                    this.cuttingContainer.setVisibility(View.GONE);
                    if (result == 3) {
                        ToastUtil.showLongToast(R.string.durec_cut_video_no_space);
                    } else {
                        ToastUtil.showLongToast(R.string.durec_cut_video_max_file_size_tip);
                    }

                    this.finish();
                }
            } else {
                ToastUtil.showLongToast(this.getApplicationContext(), R.string.durec_video_not_found);
                this.finish();
            }
        }
    }

    /**
     * The output path is set even when the source is rejected; the caller finishes on a false
     * return.
     */
    private boolean prepareTrimmer() {
        trimmer = new VideoCutter();
        boolean valid = trimmer.setSourcePath(videoPath);
        outputPath = createOutputPath();
        trimmer.setOutputPath(outputPath);
        return valid;
    }

    private String createOutputPath() {
        String dir = VideoDirs.getVideoEditDir();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String name = format.format(new Date(System.currentTimeMillis()));
        return dir + File.separator + name + "_edited.mp4";
    }

    /**
     * A ViewStub can be inflated only once, so the null check on cuttingContainer keeps repeat
     * calls from inflating again.
     */
    private void inflateCuttingView() {
        if (this.cuttingContainer == null) {
            this.processStub.inflate();
            this.cuttingContainer = this.findViewById(R.id.share_cutting_container);
            // The container and its cancel button get listeners holding this activity; progress is
            // then driven through cuttingProgress.
            this.cuttingContainer.setOnTouchListener(new PreviewTouchBlocker(this));
            this.cuttingCancelButton = this.cuttingContainer.findViewById(R.id.share_cutting_cancel);
            this.cuttingCancelButton.setOnClickListener(new PreviewControlClickListener(this));
            this.cuttingProgress = (CuttingProgressView) this.cuttingContainer.findViewById(R.id.share_cutting_progress);
        }
    }

    @Override
    public String getActivityAlias() {
        return "视频裁减预览";
    }

    /**
     * Local broadcast, delivered only inside this app's process, tagging the new file as a trimmed
     * video with its path.
     */
    private void sendVideoCreatedBroadcast(Context context, String path) {
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED");
        intent.putExtra("video_type", "video_type_trimed");
        intent.putExtra("key_video_path", path);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Asks receivers in the app to switch the home screen to tab index 0.
     */
    private void sendChangeHomeTabBroadcast(Context context) {
        Intent intent = new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.change_home_tab");
        intent.putExtra("key_tab", 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Stops playback rather than pausing, unlike onStop, so the cutter can run without the
     * preview.
     */
    private void stopPreview() {
        this.player.stopPlayback();
    }

    final void resumePreview() {
        this.player.resume();
    }

    final void trackSaveVideo() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video", "preview");
    }

    final void trackSaveCancel() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video_cancel", null);
    }

    final void trackSaveSuccess() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video_suc", null);
    }

    final void trackSaveFailure() {
        EventReporter.getInstance().reportEvent("trim_details", "save_video_fail", null);
    }

    /**
     * Reports the elapsed save time as the event value, with the video path as its label.
     */
    private void trackSaveTime(long timeMs, String videoPath) {
        EventReporter.getInstance().reportEventValue("trim_details", "trim_save_time", videoPath, timeMs);
    }
}
