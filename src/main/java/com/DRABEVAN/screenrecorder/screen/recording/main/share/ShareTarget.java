/*
 * Holds one resolved share app (package, activity, label, icon) and orders targets by ascending
 * sortOrder for Collections.sort in ShareDialog. Image targets leave sortOrder at 0.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.share;

import android.graphics.drawable.Drawable;

public class ShareTarget implements Comparable {
    String packageName;
    String activityName;
    String label;
    Drawable icon;
    int sortOrder;
    final ShareDialog shareDialog;

    public ShareTarget(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public int compareTo(Object obj) {
        return compareOrder((ShareTarget) obj);
    }

    public int compareOrder(ShareTarget otherTarget) {
        if (this.sortOrder == otherTarget.sortOrder) {
            return 0;
        }
        // Compares rather than subtracts, so equal orders give 0 and ties stay put in a stable
        // sort.
        return this.sortOrder > otherTarget.sortOrder ? 1 : -1;
    }
}
