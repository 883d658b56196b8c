/*
 * Switches the home pager to the index in a change_home_tab broadcast's "key_tab" extra. A missing
 * extra yields -1 and is ignored. Any other value goes straight to the pager, without the 0-or-3
 * limit that selectTab applies.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeTabReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeTabReceiver(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.DRABEVAN.screenrecorder.screen.recording.action.change_home_tab".equals(intent.getAction())) {
            int index = intent.getIntExtra("key_tab", -1);
            if (index != -1 && this.activity.pager != null) {
                this.activity.pager.setCurrentItem(index);
            }
        }
    }
}
