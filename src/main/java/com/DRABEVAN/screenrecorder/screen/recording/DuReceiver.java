/*
 * Sorts each broadcast by its action. The five storage-state actions become one in-process
 * broadcast, and every other action, including notification button taps, goes to
 * RecordNotification.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification.RecordNotification;

/**
 * The app's manifest receiver: the notification buttons' broadcasts go to
 * RecordNotification.handleAction, and the system's media mount/unmount broadcasts are sent on
 * as the local MEDIA_MOUNT_STATE_CHANGED.
 */
public class DuReceiver extends BroadcastReceiver {
    /**
     * The forwarded intent carries only this action and no extras, so which volume changed, or
     * how, is not passed on.
     */
    private static final String ACTION_MEDIA_MOUNT_STATE_CHANGED =
            "com.DRABEVAN.screenrecorder.screen.recording.action.MEDIA_MOUNT_STATE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)
                || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
                || Intent.ACTION_MEDIA_EJECT.equals(action)) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent(ACTION_MEDIA_MOUNT_STATE_CHANGED));
        } else {
            // Any action not in the list above lands here, a null action included.
            RecordNotification.getInstance(context).handleAction(context, action);
        }
    }
}
