package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.Ranked;

import java.util.Comparator;

/**
 * Orders buckets or items by ascending rank. Collections.sort is stable, so items of one rank
 * keep their newest-first order.
 */
public class BucketComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        int rankA = ((Ranked) first).getRank();
        int rankB = ((Ranked) second).getRank();
        return rankA < rankB ? -1 : (rankA == rankB ? 0 : 1);
    }
}
