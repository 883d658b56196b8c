/*
 * Stops an active recording when the screen turns off. RecordController registers it in
 * scheduleRelease and unregisters it on stop, error, video-ready and release.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
        final RecordController controller;
        private String action = null;

        ScreenOffReceiver(RecordController recordController) {
            super();
            this.controller = recordController;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The last action seen is kept in a field; only SCREEN_OFF leads to a stop.
            this.action = intent.getAction();
            if("android.intent.action.SCREEN_OFF".equals(this.action)) {
                this.controller.onScreenOff();
            }

        }
    }
