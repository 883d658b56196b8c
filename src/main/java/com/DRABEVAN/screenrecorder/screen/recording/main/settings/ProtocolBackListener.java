/*
 * Back-button handler in the protocol screen's toolbar; any click finishes that activity.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

class ProtocolBackListener implements View.OnClickListener {

    final DuRecordProtocolActivity activity;

    ProtocolBackListener(DuRecordProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
