/*
 * The three display states a radio dialog row can take.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

public enum ItemState {
    STATE_SELECTED,
    STATE_UNSELECTED,
    STATE_DISABLED;
}
