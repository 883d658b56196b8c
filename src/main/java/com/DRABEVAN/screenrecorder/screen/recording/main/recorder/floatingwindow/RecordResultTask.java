/*
 * Handles a finished recording after RecorderCallback.onVideoReady has set the state to idle: it
 * stops shake detection, queues a full redraw and restores the center. Then it reacts to the
 * result code and sends analytics. Code 0 with an empty path shows a missing-file toast, 1 a
 * stop-timeout toast, 2 the NoSpaceDialog, and 5 registers a user-present receiver; other codes
 * show nothing. A non-empty path leads to the shake guide and a video info parse, and an empty one
 * is reported as a null file.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;

import java.io.File;

class RecordResultTask implements Runnable {
    final RecorderCallback owner;
    final int resultCode;
    final String filePath;
    final long duration;

    RecordResultTask(RecorderCallback owner, int code, String result, long duration) {
        this.owner = owner;
        this.resultCode = code;
        this.filePath = result;
        this.duration = duration;
    }

    @Override
    public void run() {
        owner.owner.disableShake();

        owner.owner.updateViewsDelayed(14);

        owner.restoreWindow();

        if (resultCode == 0) {
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showLongToast(owner.owner.appContext, owner.owner.appContext.getString(R.string.durec_floatbutton_record_file_null));
            }
        } else if (resultCode == 1) {
            owner.showMessage(R.string.durec_stop_timeout);
        } else if (resultCode == 2) {
            owner.showPermissionGuide();
        } else if (resultCode == 5) {
            owner.registerUserPresentReceiver();
        }
        if (!TextUtils.isEmpty(filePath)) {
            owner.showShakeDialog();
            owner.updateVideoInfo(filePath);
        } else {
            owner.owner.analytics.reportFileNull(resultCode);
        }

        owner.owner.analytics.reportRuntime(duration);
        owner.owner.analytics.reportRecordTime(duration);
        // Size stays 0 when the path is null or the file does not exist, so reportFinish gets a
        // value in every case.
        long size = 0L;
        if (filePath != null) {
            File f = new File(filePath);
            if (f.exists()) {
                size = f.length();
            }
        }
        owner.owner.analytics.reportFinish(resultCode, duration, size);
    }
}
