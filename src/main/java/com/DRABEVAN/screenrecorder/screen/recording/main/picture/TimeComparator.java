/*
 * Orders PictureItems by dateAdded; filterBy sorts displayItems with it before inserting the
 * header.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import java.util.Comparator;

class TimeComparator implements Comparator {
    final PictureListFragment fragment;

    TimeComparator(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    // Newest pictures first
    public int compareByTime(PictureItem itemA, PictureItem item) {
        long diff = itemA.getDateAdded() - item.getDateAdded();
        if (diff == 0) {
            return 0;
        }
        // Only the sign of the long difference is returned, so no int cast can overflow; dates of
        // 200 and 100 give -1, which puts the first item ahead.
        return diff >= 0 ? -1 : 1;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByTime((PictureItem) first, (PictureItem) second);
    }
}
