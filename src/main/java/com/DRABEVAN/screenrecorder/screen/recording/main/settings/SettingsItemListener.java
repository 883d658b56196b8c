/*
 * Callback for a chosen radio row, given the clicked view, an index and the matching item.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.view.View;

public interface SettingsItemListener {
    public void onItemSelected(View view, int position, Object obj);
}
