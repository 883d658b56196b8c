/*
 * Exposes the integer rank that MediaItem and MediaBucket both carry.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model;

public interface Ranked {
    int getRank();
}
