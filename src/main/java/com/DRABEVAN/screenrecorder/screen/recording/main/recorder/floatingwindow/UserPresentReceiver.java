package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.DRABEVAN.screenrecorder.screen.recording.R;

/**
 * Registered after a recording was stopped by the screen turning off (result code 5). When the
 * user unlocks the device it tells them why the recording ended, then unregisters itself.
 */
class UserPresentReceiver extends BroadcastReceiver {
    final RecorderCallback owner;

    UserPresentReceiver(RecorderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            owner.owner.appContext.unregisterReceiver(this);
            owner.showMessage(R.string.durec_record_stopped_screen_off);
        }
    }
}
