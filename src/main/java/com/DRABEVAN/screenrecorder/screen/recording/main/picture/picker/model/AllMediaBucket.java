/*
 * A bucket that collects items from every folder. sortItems orders them with BucketComparator,
 * after which loadBuckets uses the first item as the cover.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketComparator;

import java.util.Collections;

public class AllMediaBucket extends MediaBucket {
    public void addItem2(MediaItem item) {
        items.add(item);
    }

    public void sortItems() {
        Collections.sort(items, new BucketComparator());
    }
}
