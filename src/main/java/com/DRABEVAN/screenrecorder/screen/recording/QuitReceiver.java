/*
 * Finishes its BaseActivity when the local quit-app broadcast arrives. It first sets finishOnQuit
 * so that isFinishOnQuit reads true during the shutdown that follows.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class QuitReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    QuitReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (TextUtils.equals("com.DRABEVAN.screenrecorder.screen.recording.action.QUIT_APP", intent.getAction())) {
            ((BaseActivity)activity).finishOnQuit = true;
            activity.finish();
        }
    }
}
