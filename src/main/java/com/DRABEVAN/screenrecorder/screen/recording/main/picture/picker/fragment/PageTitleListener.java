/*
 * Forwards each page selection of the preview's ViewPager to the fragment given at construction,
 * which recomputes its title for the newly shown page.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment;

import android.support.v4.view.ViewPager;

/**
 * Retitles the preview when another page is selected.
 */
class PageTitleListener extends ViewPager.SimpleOnPageChangeListener {
    final MediaPreviewFragment fragment;

    PageTitleListener(MediaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateTitle();
    }
}
