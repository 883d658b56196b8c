package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on/off receiver of the prompt activity. Turning the screen off ends the request: the
 * activity finishes, and its onStop sends the canceled result to the queued callbacks.
 */
class PermissionScreenReceiver extends BroadcastReceiver {
    final DuRecordPermissionPromptActivity activity;

    PermissionScreenReceiver(DuRecordPermissionPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
