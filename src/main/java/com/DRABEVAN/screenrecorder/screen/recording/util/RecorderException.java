/*
 * Checked exception that carries only a detail message.
 */
package com.DRABEVAN.screenrecorder.screen.recording.util;

public class RecorderException extends Exception {
    public RecorderException(String detail) {
        super(detail);
    }
}
