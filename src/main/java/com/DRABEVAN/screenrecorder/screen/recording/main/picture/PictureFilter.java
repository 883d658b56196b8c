/*
 * Holds one filter tab's type, picture count and display order; updateFilterCounts fills these in.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

class PictureFilter {
    public int count;
    public ListType filterType;
    public int order;
    final PictureListFragment fragment;

    PictureFilter(PictureListFragment fragment) {
        this.fragment = fragment;
    }
}
