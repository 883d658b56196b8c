/*
 * Refuse button of the storage warning: it closes the dialog and logs "sdcard_no" without saving,
 * so the earlier save location stays in effect.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.DialogInterface;

class SdcardRefuseListener implements DialogInterface.OnClickListener {

    final SaveLocationOptionHandler handler;

    SdcardRefuseListener(SaveLocationOptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingsFragment.logSettingEvent("sdcard_no", null);
    }
}
