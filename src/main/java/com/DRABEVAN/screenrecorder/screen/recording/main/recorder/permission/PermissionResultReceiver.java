/*
 * Local broadcast receiver that PermissionManager registers. A permission-result broadcast goes to
 * handlePermissionResult, and any other action, such as the language change in the same filter, is
 * only logged.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

final class PermissionResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (PermissionManager.ACTION_SCREEN_RECORD_PERMISSION_RESULT.equals(action)) {
            PermissionManager.handlePermissionResult(context, intent);
            // Cleared only after every queued callback has run.
            PermissionManager.requesting = false;

        } else {
            Logger.warn("DuRecordPermissionManager", "no such action :" + action);
        }
    }

}
