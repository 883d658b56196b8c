/*
 * Confirm button of the storage warning. It passes true to AppSettings.setUsageDataEnabled, saves
 * the remembered position and label through the handler, closes the dialog and logs "sdcard_ok".
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.DialogInterface;

import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

class SdcardConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Captured when the warning is built, because the dialog's own which argument is a button
     * index, not the list position.
     */
    final int position;

    final String location;

    final SaveLocationOptionHandler handler;

    SdcardConfirmListener(SaveLocationOptionHandler handler, int position, String location) {
        this.handler = handler;
        this.position = position;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setUsageDataEnabled(true);
        this.handler.saveLocation(this.position, this.location);
        dialog.dismiss();
        SettingsFragment.logSettingEvent("sdcard_ok", null);
    }
}
