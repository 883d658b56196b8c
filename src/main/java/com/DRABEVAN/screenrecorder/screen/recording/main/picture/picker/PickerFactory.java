/*
 * Static factory that returns a new PickerTransaction on every call.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

public class PickerFactory {
    public static PickerTransaction create() {
        return new PickerTransaction();
    }
}
