/*
 * Toggles the filter popup from the header. showPopup builds the popup on first use or refreshes
 * its rows later, then the click closes the popup if it is open or opens it and reveals the
 * divider.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.view.View;

class SelectDirClickListener implements View.OnClickListener {

    final TitleViewHolder holder;
    final PictureAdapter adapter;

    SelectDirClickListener(TitleViewHolder holder, PictureAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.showPopup();
        if (holder.popupWindow.isShowing()) {
            holder.popupWindow.dismiss();
        } else {
            holder.popupWindow.show();
            holder.dividerView.setAlpha(1);  // 显示分界线
        }
    }
}
