/*
 * When the popup closes, the owning header's divider is hidden by setting its alpha to zero.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FolderHeaderHolder owner;

    PopupDismissListener(FolderHeaderHolder holder) {
        this.owner = holder;
    }

    public void onDismiss() {
        this.owner.divider.setAlpha(0.0f);
    }
}
