/*
 * Row model for the radio dialogs: a label and a state, with helpers that test the state.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

public class SettingsItem {
    public String label;
    public ItemState state;

    public static boolean isSelectedState(ItemState state) {
        return state == ItemState.STATE_SELECTED;
    }

    public static boolean isDisabledState(ItemState state) {
        return state == ItemState.STATE_DISABLED;
    }
}
