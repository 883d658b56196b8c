/*
 * Rebuilds the fragment's lists from loaded buckets in a fixed order: items, filter counts, the
 * filtered display list, the surviving selection, then the buttons.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import java.util.List;

class UpdateListTask implements Runnable {
    final PictureListFragment fragment;
    final List files;

    UpdateListTask(PictureListFragment fragment, List list) {
        this.fragment = fragment;
        this.files = list;
    }

    @Override
    public void run() {
        fragment.collectItems(files);
        fragment.updateFilterCounts();
        // currentFilter is reapplied, so a reload keeps the tab the user was on.
        fragment.filterBy(fragment.currentFilter);
        fragment.retainSelection();
        fragment.updateButtons();
    }
}
