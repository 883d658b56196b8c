/*
 * Handles the cut callbacks for a PreviewActivity and updates its state and UI at each stage.
 * onStart records startTime. The three ending callbacks use it to pass the elapsed milliseconds to
 * access$6800 with a status of "success", "cancel" or "fail". Progress goes straight to
 * cuttingProgress, and every ending resets that bar to 0 and hides cuttingContainer.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.rate.RateDialogHelper;
import com.DRABEVAN.screenrecorder.screen.recording.media.CutCallback;
import com.DRABEVAN.screenrecorder.screen.recording.media.info.DuVideoFileInfo;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class PreviewCutListener implements CutCallback {
    final PreviewActivity previewActivity;

    PreviewCutListener(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    @Override
    public void onStart() {
        // Stored on the activity rather than here, so the elapsed time is measured from the latest
        // start.
        this.previewActivity.startTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish(String outputFile) {
        this.previewActivity.trackSaveSuccess();
        PreviewActivity.access$6800(this.previewActivity, System.currentTimeMillis() - this.previewActivity.startTime, "success");
        this.previewActivity.cuttingProgress.setProgress(0);
        this.previewActivity.cuttingContainer.setVisibility(View.GONE);
        // Copies the source video's file info onto the new output path before the output is passed
        // to the access$7000 call.
        DuVideoFileInfo.copyFileInfo(this.previewActivity.videoPath, this.previewActivity.outputPath);
        PreviewActivity.access$7000(this.previewActivity, this.previewActivity.getApplicationContext(), this.previewActivity.outputPath);
        PreviewActivity.access$6900(this.previewActivity, this.previewActivity.getApplicationContext());
        // -1 equals Activity.RESULT_OK, so the caller sees a successful result once the activity
        // finishes.
        this.previewActivity.setResult(-1);
        this.previewActivity.finish();
        ToastUtil.showLongToast(this.previewActivity.getApplicationContext(), R.string.durec_cut_toast_success);
        RateDialogHelper.showIfNeeded(DuRecorderApplication.getInstance());
    }

    @Override
    public void onStop() {
        // This path is tracked as a save cancel and timed as "cancel". It restores the preview and
        // player and clears processStarted, with no toast.
        this.previewActivity.trackSaveCancel();
        PreviewActivity.access$6800(this.previewActivity, System.currentTimeMillis() - this.previewActivity.startTime, "cancel");
        this.previewActivity.resumePreview();
        this.previewActivity.cuttingProgress.setProgress(0);
        this.previewActivity.cuttingContainer.setVisibility(View.GONE);
        this.previewActivity.player.restorePlayback();
        this.previewActivity.processStarted = false;
    }

    @Override
    public void onCancel() {
        // This path is tracked as a save failure and timed as "fail". It restores the preview like
        // onStop, then shows the failure toast.
        this.previewActivity.trackSaveFailure();
        PreviewActivity.access$6800(this.previewActivity, System.currentTimeMillis() - this.previewActivity.startTime, "fail");
        this.previewActivity.resumePreview();
        this.previewActivity.cuttingProgress.setProgress(0);
        this.previewActivity.cuttingContainer.setVisibility(View.GONE);
        this.previewActivity.player.restorePlayback();
        this.previewActivity.processStarted = false;
        ToastUtil.showLongToast(this.previewActivity.getApplicationContext(), R.string.durec_cut_toast_failure);
    }

    @Override
    public void onProgress(int progress) {
        this.previewActivity.cuttingProgress.setProgress(progress);
    }
}
