/*
 * Orders camera sizes by area. It is used to pick the largest picture size and the smallest or
 * largest candidate in chooseSize.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.camera;

import android.hardware.Camera;

import java.util.Comparator;

class SizeAreaComparator implements Comparator {
    public int compareArea(Camera.Size size, Camera.Size size1) {
        // Areas are multiplied as long values so large sizes cannot overflow int; sizes with equal
        // area compare as 0 even when their shapes differ.
        long l = (long) size.width * (long) size.height;
        long l2 = (long) size1.width * (long) size1.height;
        if (l == l2)
            return 0;
        return l <= l2 ? -1 : 1;
    }

    public int compare(Object obj, Object obj2) {
        return compareArea((Camera.Size) obj, (Camera.Size) obj2);
    }

    SizeAreaComparator() {
    }
}
