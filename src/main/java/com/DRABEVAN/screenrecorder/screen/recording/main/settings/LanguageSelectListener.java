/*
 * Handles a pick in the settings language list. A pick that matches the current language name does
 * nothing. Any other pick is saved, applied, reopens HomeActivity on tab 3, and is announced
 * in-process by a local broadcast.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.LanguageUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;

class LanguageSelectListener implements SettingsItemListener {

    final SettingsFragment owner;

    LanguageSelectListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onItemSelected(View view, int i, Object obj) {
        // The generic item is cast to SettingsItem, so any other item type throws
        // ClassCastException here.
        onItemClick(view, i, (SettingsItem) obj);
    }

    public void onItemClick(View view, int i, SettingsItem settingsItem) {
        // Picking the language already in use leaves everything as it is, so no restart and no
        // broadcast happen.
        if (!TextUtils.equals(LanguageUtils.getCurrentLanguageName(), settingsItem.label)) {
            // The choice is saved before it is applied, so the stored language and the applied
            // language hold the same label.
            AppSettings.setAppLanguage(settingsItem.label);
            LanguageUtils.setLanguage(settingsItem.label);
            Intent intent = new Intent();
            intent.setClass(view.getContext(), HomeActivity.class);
            intent.setFlags(67108864);
            intent.putExtra("tab", 3);
            this.owner.startActivity(intent);
            // The change is also sent as a local broadcast, so in-process receivers for that
            // action can react.
            android.support.v4.content.LocalBroadcastManager.getInstance(this.owner.getActivity()).sendBroadcast(new Intent("com.DRABEVAN.screenrecorder.screen.recording.LANGUAGE_CHANGED"));
        }
    }
}
