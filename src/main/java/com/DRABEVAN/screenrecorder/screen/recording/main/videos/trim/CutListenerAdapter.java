/*
 * Maps the cutter callbacks onto the trimming activity. It records when saving starts and mirrors
 * percent progress on the activity's progress bar. On each ending it hides the cutting container,
 * resets the bar to 0 and reports the elapsed time labelled "success", "cancel" or "fail". Only
 * the finish path closes the activity; the stop and cancel paths call resumePlayers instead.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos.trim;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.rate.RateDialogHelper;
import com.DRABEVAN.screenrecorder.screen.recording.media.CutCallback;
import com.DRABEVAN.screenrecorder.screen.recording.media.info.DuVideoFileInfo;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

class CutListenerAdapter implements CutCallback {
    final CutActivity activity;

    CutListenerAdapter(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Every reportSaveTime duration below is measured from this timestamp, so it only means
        // something when onStart precedes the ending callback.
        activity.savingStartTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish(String outputPath) {
        activity.saving = true;
        activity.cuttingProgress.setProgress(0);
        activity.shareCuttingContainer.setVisibility(View.GONE);
        // The info is copied from the source path to the output path before that output path is
        // broadcast.
        DuVideoFileInfo.copyInfo(activity.videoPath, activity.outputPath);
        activity.broadcastVideoCreated(activity.getApplicationContext(), activity.outputPath);
        activity.broadcastHomeTab(activity.getApplicationContext());
        activity.reportSaveSuccess();
        activity.reportSaveTime(System.currentTimeMillis() - activity.savingStartTime, "success");
        // The toast and rating check that follow use application contexts, so they can run after
        // the activity has been told to finish.
        activity.finish();

        ToastUtil.showLongToast(activity.getApplicationContext(), R.string.durec_cut_toast_success);
        RateDialogHelper.showIfNeeded(DuRecorderApplication.getAppContext());
    }

    @Override
    public void onStop() {
        activity.resumePlayers();
        activity.reportSaveCancel();
        activity.reportSaveTime(System.currentTimeMillis() - activity.savingStartTime, "cancel");
        activity.cuttingProgress.setProgress(0);
        activity.shareCuttingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        activity.resumePlayers();
        activity.reportSaveFail();
        activity.reportSaveTime(System.currentTimeMillis() - activity.savingStartTime, "fail");
        activity.cuttingProgress.setProgress(0);
        activity.shareCuttingContainer.setVisibility(View.GONE);
        ToastUtil.showLongToast(activity.getApplicationContext(), R.string.durec_cut_toast_failure);
    }

    @Override
    public void onProgress(int percent) {
        activity.cuttingProgress.setProgress(percent);
    }
}
