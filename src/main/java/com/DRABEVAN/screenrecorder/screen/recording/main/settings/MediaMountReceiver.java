/*
 * Receives an in-app broadcast about media mount state. It refreshes the save-location text in the
 * owning settings fragment and passes the event on as a save-location-changed broadcast.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class MediaMountReceiver extends BroadcastReceiver {

    final SettingsFragment owner;

    MediaMountReceiver(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (TextUtils.equals("com.DRABEVAN.screenrecorder.screen.recording.action.MEDIA_MOUNT_STATE_CHANGED", intent.getAction())) {
            this.owner.updateLocationText();
            // The forward runs after the refresh, so listeners fire once the fragment's text is
            // current.
            android.support.v4.content.LocalBroadcastManager.getInstance(this.owner.getActivity()).sendBroadcast(new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.SAVE_LOCATION_CHANGED"));
        }
    }
}
