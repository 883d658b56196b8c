/*
 * Reports the outcome of a save to the composition activity. An empty output path counts as a
 * failure: it logs, shows a toast, hides the loading view and enables the submit button again so
 * the save can be retried. Otherwise it logs success, opens the preview on the single saved file
 * tagged as coming from pictureEdit, and finishes the activity. If the activity was opened from
 * the picture list, it also sends a local broadcast to clear that screen's button state.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.PreviewBuilderFactory;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

import java.util.ArrayList;

class SaveResultRunnable implements Runnable {

    final SaveTask task;
    final String outputpath;

    SaveResultRunnable(SaveTask task, String outputpath) {
        this.task = task;
        this.outputpath = outputpath;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats both null and an empty path as a failure.
        if (TextUtils.isEmpty(outputpath)) {
            task.listener.activity.logSaveImageFail();
            ToastUtil.showShortToast(R.string.durec_picture_save_fail);
            task.listener.activity.loadingView.setVisibility(View.INVISIBLE);
            task.listener.activity.submitButton.setEnabled(true);
        } else {
            task.listener.activity.logSaveImageSuccess();
            ToastUtil.showLongToast(R.string.durec_picture_save_success);
            ArrayList<String> imagesSaved = new ArrayList<String>();
            imagesSaved.add(outputpath);
            PreviewBuilderFactory.createBuilder()
                    .putMediaItems(imagesSaved)
                    .putCurrentItem(0)
                    .putFrom("pictureEdit")
                    .startActivity(task.listener.activity);
            task.listener.activity.finish();
            // sourceFrom is still readable after finish(), since finish only schedules the
            // activity's teardown.
            if (TextUtils.equals(task.listener.activity.sourceFrom, "pictureList")) {
                android.support.v4.content.LocalBroadcastManager.getInstance(task.listener.activity)
                        .sendBroadcast(new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.CLEAR_BTN_STATE"));
            }
        }
    }
}
