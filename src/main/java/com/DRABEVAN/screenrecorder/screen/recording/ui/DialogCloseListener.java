/*
 * Cancels the owning CustomDialog when its close button is tapped, so any cancel listener also
 * fires.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final CustomDialog dialog;

    DialogCloseListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

	@Override
        public void onClick(View v) {
			dialog.cancel();
        }
}
