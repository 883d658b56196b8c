/*
 * Sends a preview page's click to its adapter, which forwards it to whichever listener is set at
 * click time.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import android.view.View;

/**
 * A tap on a preview page.
 */
class PageClickListener implements View.OnClickListener {
    final PreviewPagerAdapter adapter;

    PageClickListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onPageClick(v);
    }
}
