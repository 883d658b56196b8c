/*
 * Routes a tap on a grid item to ShareDialog.onTargetSelected with the target bound at that
 * position, reaching the dialog through the adapter.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.share;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareAdapter adapter;
    final ShareTarget target;

    ShareItemClickListener(ShareAdapter adapter, ShareTarget shareTarget) {
        this.adapter = adapter;
        this.target = shareTarget;
    }

    @Override
    public void onClick(View view) {
        this.adapter.shareDialog.onTargetSelected(this.target);
    }
}
