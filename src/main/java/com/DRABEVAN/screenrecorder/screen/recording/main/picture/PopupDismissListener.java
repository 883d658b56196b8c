/*
 * Sets the header divider back to fully transparent whenever the filter popup closes, reversing
 * the alpha of 1 that SelectDirClickListener sets when it opens.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.widget.PopupWindow;

// 弹窗消失，同步隐藏分割线
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final TitleViewHolder holder;

    PopupDismissListener(TitleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        holder.dividerView.setAlpha(0);
    }
}
