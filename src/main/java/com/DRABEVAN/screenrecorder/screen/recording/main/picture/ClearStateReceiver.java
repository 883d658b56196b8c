/*
 * Clears the picture list's selection when a local broadcast with the clear-button-state action
 * arrives; PictureListFragment creates one instance, registers it in onCreate and unregisters it
 * in onDestroy.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ClearStateReceiver extends BroadcastReceiver {
    final PictureListFragment fragment;

    ClearStateReceiver(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The isAdded check skips the clear once the fragment has been detached.
        if (fragment.isAdded() && TextUtils.equals(intent.getAction(), "com.DRABEVAN.screenrecorder.screen.recording.action.CLEAR_BTN_STATE")) {
            fragment.clearSelection();
        }
    }
}
