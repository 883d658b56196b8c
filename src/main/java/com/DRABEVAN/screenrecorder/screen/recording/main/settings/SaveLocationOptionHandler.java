/*
 * Handles a save-location pick. Position 0, or any position when StorageUtils.isStorageWritable()
 * returns true, is saved at once. Otherwise a warning dialog appears, and saving waits for its
 * confirm button. saveLocation stores the index through AppSettings, refreshes the fragment's path
 * and summary views, and sends a local SAVE_LOCATION_CHANGED broadcast.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterDir;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.StorageUtils;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.ui.DialogBuilder;

class SaveLocationOptionHandler implements SettingsItemListener {

    final SettingsFragment fragment;

    SaveLocationOptionHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View itemView, int position, Object item) {
        applyItem(itemView, position, (SettingsItem) item);
    }

    public void applyItem(View itemView, int position, SettingsItem item) {
        // Any location but the first needs confirmation unless StorageUtils allows it directly
        if (position == 0 || StorageUtils.isStorageWritable()) {
            // On this direct path false is passed, while SdcardConfirmListener passes true before
            // it saves.
            AppSettings.setUsageDataEnabled(false);
            saveLocation(position, item.label);
            SettingsFragment.logSettingEvent("internal", null);
            return;
        }
        showSdcardWarning(position, item.label);
        SettingsFragment.logSettingEvent("sdcard", null);
    }

    private void showSdcardWarning(int which, String location) {
        View contentView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.durec_sdcard_choose_attention_layout, null);
        ((TextView) contentView.findViewById(R.id.attention)).setText(this.fragment.getActivity().getString(R.string.durec_choose_sdcard_dialog_attention, new Object[]{this.fragment.getString(R.string.app_name)}));
        // Only the positive button saves. The refuse button and a cancel leave the current
        // location unchanged.
        new DialogBuilder(this.fragment.getActivity()).setCustomView(contentView).setCancelable(true).setPositiveButton(R.string.durec_choose_sdcard_dialog_ok, new SdcardConfirmListener(this, which, location)).setNegativeButton(R.string.durec_choose_sdcard_dialog_refuse, new SdcardRefuseListener(this)).show();
    }

    final void saveLocation(int which, String location) {
        // The chosen position is what gets stored, not the label; the label is only shown in the
        // summary.
        AppSettings.setAppRunCount(which);
        // The path shown comes from RecordMasterDir, which is read after the new index is stored.
        this.fragment.locationText.setText(RecordMasterDir.getRecordMasterDir());
        this.fragment.locationSummaryText.setText(location);
        // LocalBroadcastManager delivers this intent only to receivers in this app's process.
        LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.SAVE_LOCATION_CHANGED"));
    }
}
