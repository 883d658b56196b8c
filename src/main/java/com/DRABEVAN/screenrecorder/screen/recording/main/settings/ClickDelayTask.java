/*
 * Deferred handler for a radio dialog row click: it runs after the dialog's posted delay and, only
 * while the dialog is still attached to a window, reports the choice to the listener and dismisses
 * the dialog.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

class ClickDelayTask implements Runnable {
    final RadioSettingsDialog owner;
    final View view;

    ClickDelayTask(RadioSettingsDialog radioDialog, View v) {
        this.owner = radioDialog;
        this.view = v;
        return;
    }

    @Override
    public void run() {
        // The clicked view's id serves both as the reported position and as the index into the
        // owner's items.
        if (this.owner.attached) {
            if (this.owner.listener != null) {
                this.owner.listener.onItemSelected(this.view, this.view.getId(), this.owner.items.get(this.view.getId()));
            }
            this.owner.dismiss();
        } else {
            Logger.debug(RadioSettingsDialog.TAG2, "DuSettingsRadioDialog has been detached from window");
        }
        return;
    }
}
