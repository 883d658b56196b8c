package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import java.util.List;

/**
 * Asked before a grid cell is toggled in multi-pick mode. checked is the cell's state before the
 * tap and selectedItems the selection before it; returning false vetoes the toggle.
 */
public interface SelectionListener {
    boolean onSelectionChanged(int position, boolean checked, List selectedItems);
}
