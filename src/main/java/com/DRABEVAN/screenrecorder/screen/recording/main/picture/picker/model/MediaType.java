/*
 * Tells images (value 0) apart from videos (value 1) for each picked item.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model;

public enum MediaType {
    IMAGE(0),
    VIDEO(1);

    public int value;

    MediaType(int value) {
        this.value = value;
    }
}
