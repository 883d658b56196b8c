/*
 * Receives the app's own language-changed broadcast, delivered in-process through
 * LocalBroadcastManager once RecordController registers it, and has the controller push the
 * current locale to its listeners.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LanguageChangeReceiver extends BroadcastReceiver {
        final RecordController controller;

        LanguageChangeReceiver(RecordController recordController) {
            super();
            this.controller = recordController;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored; putting the constant first also tolerates a null
            // action.
            if("com.DRABEVAN.screenrecorder.screen.recording.LANGUAGE_CHANGED".equals(action)) {
                this.controller.onLanguageChanged();
            }

        }
    }
