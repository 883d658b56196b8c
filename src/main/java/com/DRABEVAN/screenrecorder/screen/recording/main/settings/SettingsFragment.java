/*
 * Runs the recorder's settings screen: on first view creation it inflates the layout, reads
 * RecordConfig and AppSettings into switches and summary texts, and routes every row click either
 * to the row's switch or to a single-choice RadioSettingsDialog. Each dialog's options come from
 * the same format helpers used for the summaries, so the current value is marked by plain string
 * equality and a change to a format helper affects both sides. Choices go to per-setting listener
 * objects created once with this fragment. The inflated root is cached across view recreation, and
 * a local mount-state receiver follows the view's lifetime. Other rows open feedback, the about
 * screen or external pages.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseFragment;
import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.LanguageUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterDir;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.RecorderException;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Switch rows; bindViews attaches one toggle listener to each, and a click on the matching row
     * reaches it through performClick.
     */
    private DurecSwitchButton shakeSwitch;
    private DurecSwitchButton recordSwitch;
    private DurecSwitchButton recordAudioSwitch;
    private TextView fileSizeText;
    /**
     * Package-visible, unlike the switches, so other classes in this package can update the
     * location row and summaries.
     */
    TextView locationText;
    TextView locationSummaryText;
    private DurecSwitchButton showTouchesSwitch;
    TextView resolutionSummary;
    TextView bitrateSummary;
    TextView framerateSummary;
    TextView countdownSummary;
    private TextView languageSummary;
    RecordConfig recordConfig;
    /**
     * Rebuilt from string resources on every getLocationName call, holding index 0 and index 1.
     */
    private String[] locationNames = null;
    /**
     * One listener per dialog, each holding this fragment; they are created with the fragment and
     * reused for every dialog it opens.
     */
    private SettingsItemListener resolutionListener = new ResolutionOptionHandler(this);
    private SettingsItemListener bitrateListener = new QualityOptionHandler(this);
    private SettingsItemListener framerateListener = new FpsOptionHandler(this);
    private SettingsItemListener countdownListener = new CountdownOptionHandler(this);
    private SettingsItemListener locationListener = new SaveLocationOptionHandler(this);
    private SettingsItemListener languageListener = new LanguageSelectListener(this);
    /**
     * Option label caches, null until first requested and then kept for this fragment instance.
     */
    private String[] resolutionOptions = null;
    private String[] bitrateOptions = null;
    private String[] framerateOptions = null;
    private String[] languageOptions = null;
    /**
     * Registered for the mount-state action in registerMountReceiver.
     */
    BroadcastReceiver mountReceiver = new MediaMountReceiver(this);
    /**
     * Survives onDestroyView, so views are looked up and settings loaded only on the first
     * onCreateView.
     */
    private View rootView;

    public SettingsFragment() {
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.durec_settings_activity_layout, null);
            // recordConfig must be set before loadSettingValues reads it, and bindViews must run
            // first because loadSettingValues writes into the views it finds.
            this.recordConfig = RecordConfig.getInstance(this.getActivity());
            this.bindViews(this.rootView);
            this.setItemClickListeners(this.rootView);
            this.loadSettingValues();
        }
        // A cached root can still belong to the previous container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup vp = (ViewGroup) this.rootView.getParent();
        if (vp != null) {
            vp.removeView(this.rootView);
        }
        // Runs on every onCreateView. The receiver is unregistered in onDestroyView().
        this.updateLocationText();
        this.registerMountReceiver();
        return this.rootView;
    }

    private void bindViews(View v) {
        this.locationText = (TextView) v.findViewById(R.id.video_location);
        this.locationSummaryText = (TextView) v.findViewById(R.id.video_location_summary);
        this.showTouchesSwitch = (DurecSwitchButton) v.findViewById(R.id.show_touches_switch);
        this.showTouchesSwitch.setOnCheckedChangeListener(new TouchToggleListener(this));
        this.resolutionSummary = (TextView) v.findViewById(R.id.resolution_summary);
        this.bitrateSummary = ((TextView) v.findViewById(R.id.bitrate_summary));
        this.framerateSummary = (TextView) v.findViewById(R.id.framerate_summary);
        this.languageSummary = (TextView) v.findViewById(R.id.language_summary);
        this.countdownSummary = (TextView) v.findViewById(R.id.countdown_summary);
        // Only for an Arabic locale is the countdown summary left-aligned; other locales keep the
        // layout's gravity.
        if ("ar".equals(this.getResources().getConfiguration().locale.getLanguage())) {
            this.countdownSummary.setGravity(Gravity.LEFT);
        }
        this.fileSizeText = (TextView) v.findViewById(R.id.item_filesize);
        this.recordSwitch = (DurecSwitchButton) v.findViewById(R.id.record_switch);
        this.recordSwitch.setOnCheckedChangeListener(new HideWindowToggleListener(this));
        this.recordAudioSwitch = (DurecSwitchButton) v.findViewById(R.id.record_audio_switch);
        this.recordAudioSwitch.setOnCheckedChangeListener(new AudioToggleListener(this));
        this.shakeSwitch = (DurecSwitchButton) v.findViewById(R.id.shake_switch);
        this.shakeSwitch.setOnCheckedChangeListener(new ShakeToggleListener(this));
        // The hidden rows still get click listeners later, since findViewById also finds views
        // that are GONE.
        if (!ScreenUtils.isSocialEntryAvailable(DuRecorderApplication.getInstance())) {
            v.findViewById(R.id.item_rate_us).setVisibility(View.GONE);
            v.findViewById(R.id.item_facebook).setVisibility(View.GONE);
        }
        return;
    }

    /**
     * The summary shows the location name for the index returned by AppSettings.getAppRunCount,
     * which getLocationName clamps to 0 when out of range.
     */
    final void updateLocationText() {
        this.locationText.setText(RecordMasterDir.getRecordMasterDir());
        int position = AppSettings.getAppRunCount();
        this.locationSummaryText.setText(this.getLocationName(position));
        return;
    }

    /**
     * Auto modes are passed to the format helpers as 0, so an auto frame rate or bitrate shows the
     * durec_auto text instead of a number.
     */
    private void loadSettingValues() {
        int frameRate;
        int bitrate;
        this.showTouchesSwitch.setChecked(this.recordConfig.isShowTouchesEnabled());
        // The record switch is inverted: checked means the floating window is not visible.
        this.recordSwitch.setChecked(!AppSettings.isFloatingWindowVisible());
        this.recordAudioSwitch.setChecked(this.recordConfig.isRecordAudioEnabled());
        this.shakeSwitch.setChecked(AppSettings.isOverlaySettingShown());
        this.resolutionSummary.setText(this.formatResolution(this.recordConfig.getResolution(false)));
        if (this.recordConfig.isFrameRateAuto()) {
            frameRate = 0;
        } else {
            frameRate = this.recordConfig.getFrameRate(false);
        }
        this.framerateSummary.setText(this.formatFramerate(frameRate));
        if (this.recordConfig.isBitrateAuto()) {
            bitrate = 0;
        } else {
            bitrate = this.recordConfig.getBitrate(false);
        }
        this.bitrateSummary.setText(this.formatBitrate(bitrate));
        this.countdownSummary.setText(this.formatCountdown(this.recordConfig.getCountdown()));
        this.languageSummary.setText(LanguageUtils.getCurrentLanguageName());
        this.refreshExtras();
        return;
    }

    private void refreshExtras() {
    }

    /**
     * Every id must exist in the layout, otherwise findViewById returns null and
     * setOnClickListener throws.
     */
    private void setItemClickListeners(View parent) {
        int[] ids = new int[]{R.id.item_resolution, R.id.item_bitrate, R.id.item_framerate, R.id.item_record,
                R.id.item_record_audio, R.id.item_feedback, R.id.item_about, R.id.item_countdown,
                R.id.item_show_touches, R.id.item_rate_us, R.id.item_language, R.id.item_video_location,
                R.id.item_facebook, R.id.item_shake};
        int len = ids.length;
        int i = 0;
        while (i < len) {
            parent.findViewById(ids[i]).setOnClickListener(this);
            i++;
        }
        return;
    }

    /**
     * Switch rows call performClick so the same toggle listener runs as for a direct tap on the
     * switch; dialog rows pass the current value formatted exactly like the options so it can be
     * preselected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_resolution: {
                String[] resolOptions = this.getResolutionOptions();
                // For example a stored {1920, 1080} formats to "1080p", which is preselected if an
                // option label reads "1080p".
                String currentResolution = this.formatResolution(this.recordConfig.getResolution(false));
                this.showRadioDialog(resolOptions, R.string.durec_setting_resolution, currentResolution, null, this.resolutionListener, null);
                break;
            }
            case R.id.item_bitrate: {
                String[] qualityOptions = this.getBitrateOptions();
                String currentQuality;
                // Auto is passed as 0, giving the durec_auto text, which is preselected only if
                // BITRATES holds a 0 entry.
                if (this.recordConfig.isBitrateAuto()) {
                    currentQuality = this.formatBitrate(0);
                } else {
                    currentQuality = this.formatBitrate(this.recordConfig.getBitrate(false));
                }
                this.showRadioDialog(qualityOptions, R.string.durec_setting_bitrate, currentQuality, null, this.bitrateListener, null);
                break;
            }
            case R.id.item_framerate: {
                String[] frameRateOptions = this.getFramerateOptions();
                String currentFrameRate;
                // Same rule for frame rates: auto matches a row only if FRAME_RATES holds a 0
                // entry.
                if (this.recordConfig.isFrameRateAuto()) {
                    currentFrameRate = this.formatFramerate(0);
                } else {
                    currentFrameRate = this.formatFramerate(this.recordConfig.getFrameRate(false));
                }
                this.showRadioDialog(frameRateOptions, R.string.durec_setting_framerate, currentFrameRate, null, this.framerateListener, null);
                break;
            }
            case R.id.item_record: {
                this.recordSwitch.performClick();
                break;
            }
            case R.id.item_shake: {
                this.shakeSwitch.performClick();
                break;
            }
            case R.id.item_record_audio: {
                this.recordAudioSwitch.performClick();
                break;
            }
            case R.id.item_show_touches: {
                this.showTouchesSwitch.performClick();
                break;
            }
            case R.id.item_countdown: {
                // Countdown options come straight from the durec_countdown array, so
                // formatCountdown must produce those exact labels for a row to be preselected.
                this.showRadioDialogFromArray(R.array.durec_countdown, R.string.durec_setting_countdown, this.formatCountdown(this.recordConfig.getCountdown()), null, this.countdownListener, null);
                break;
            }
            case R.id.item_video_location: {
                int location = AppSettings.getAppRunCount();
                // The current location and the disabled list are both given as location names, so
                // matching works on labels, not on indexes.
                this.showRadioDialog(this.getLocationOptions(), R.string.durec_choose_sdcard_title, this.getLocationName(location), this.getDisabledLocationOptions(), this.locationListener, null);
                logSettingEvent("video_location", null);
                break;
            }
            case R.id.item_language: {
                this.showRadioDialog(this.getLanguageOptions(), R.string.durec_languages_dialog_title, LanguageUtils.getCurrentLanguageName(), null, this.languageListener, null);
                break;
            }
            case R.id.item_feedback: {
                logSettingEvent("feedback", null);
                this.showFeedbackDialog();
                break;
            }
            case R.id.item_rate_us: {
                logSettingEvent("rate", "common");
                try {
                    // openMarketUrl may throw RecorderException; the catch shows a short toast
                    // naming the store app instead.
                    ScreenUtils.openMarketUrl(this.getActivity(), "market://details?id=" + this.getActivity().getPackageName());
                    break;
                } catch (RecorderException e2) {
                    ToastUtil.showShortToast(this.getString(R.string.durec_no_browser_app, "Google Play"));
                    break;
                }
            }
            case R.id.item_facebook: {
                logSettingEvent("facebook", null);
                try {
                    // Same pattern: a RecorderException from openUrl becomes a short toast.
                    ScreenUtils.openUrl(this.getActivity(), "https://www.facebook.com/ExamplePage");
                    break;
                } catch (RecorderException e) {
                    ToastUtil.showShortToast(this.getString(R.string.durec_no_browser_app, "Facebook"));
                    break;
                }
            }
            case R.id.item_about: {
                this.showAboutPage();
                break;
            }
            // Ids not listed here are ignored.
            default:
                return;
        }
        return;
    }

    /**
     * Null means nothing is disabled; when the record directory is not writable, only the second
     * location name is disabled, as a one-element array.
     */
    private String[] getDisabledLocationOptions() {
        String[] disabledOptions = null;
        if (!RecordMasterDir.isRecordMasterWritable()) {
            disabledOptions = new String[]{this.getLocationName(1)};
        }
        return disabledOptions;
    }

    /**
     * The first location is always offered, the second only while removable storage is mounted, so
     * without it the dialog has a single row.
     */
    private String[] getLocationOptions() {
        List options = new ArrayList(2);
        options.add(this.getLocationName(0));
        if (RecordMasterDir.isRemovableStorageMounted()) {
            options.add(this.getLocationName(1));
        }
        return (String[]) options.toArray(new String[options.size()]);
    }

    private void loadLocationNames() {
        this.locationNames = new String[] {this.getString(R.string.durec_choose_sdcard_internal_storage), this.getString(R.string.durec_choose_sdcard_sd_card)};
        return;
    }

    /**
     * An out-of-range index is logged and treated as 0, so for example 5 or -1 both return the
     * first name.
     */
    private String getLocationName(int locationIndex) {
        this.loadLocationNames();
        if ((locationIndex < 0) || (locationIndex >= this.locationNames.length)) {
            Logger.warn(TAG, "invalidate location index");
            locationIndex = 0;
        }
        return this.locationNames[locationIndex];
    }

    /**
     * Rows are matched to currentOption and disabledOptions by label text; TextUtils.equals
     * matches a null currentOption against no non-null label, and a row equal to currentOption is
     * selected even if it is also listed as disabled.
     */
    private void showRadioDialog(String[] options, int titleId, String currentOption, String[] disabledOptions, SettingsItemListener listener, DialogInterface.OnCancelListener cancelListener) {
        RadioSettingsDialog dialog = new RadioSettingsDialog(this.getActivity());
        dialog.setOnItemSelectedListener(listener);
        dialog.setOnCancelListener(cancelListener);
        List items = new ArrayList();
        // A null options array yields a dialog with no rows.
        if (options != null) {
            int i = 0;
            while (i < options.length) {
                SettingsItem item = new SettingsItem();
                item.label = options[i];
                if (TextUtils.equals(options[i], currentOption)) {
                    item.state = ItemState.STATE_SELECTED;
                } else if (disabledOptions != null) {
                    if (Arrays.asList(disabledOptions).contains(options[i])) {
                        item.state = ItemState.STATE_DISABLED;
                    }
                } else {
                    item.state = ItemState.STATE_UNSELECTED;
                }
                items.add(item);
                i++;
            }
        }
        dialog.addItems(R.layout.durec_settings_radiobtn, items);
        dialog.setTitleText(this.getString(titleId));
        dialog.show();
        return;
    }

    /**
     * Resolves a string-array resource and delegates, so the countdown labels come from resources.
     */
    private void showRadioDialogFromArray(int optionsArrayRes, int titleId, String currentOption, String[] disabledOptions, SettingsItemListener listener, DialogInterface.OnCancelListener cancelListener) {
        this.showRadioDialog(this.getResources().getStringArray(optionsArrayRes), titleId, currentOption, disabledOptions, listener, cancelListener);
        return;
    }

    private void showFeedbackDialog() {
        FeedbackDialog dialog = new FeedbackDialog(this.getActivity());
        dialog.setSource("settings");
        dialog.show();
        return;
    }

    private void showAboutPage() {
        Intent aboutIntent = new Intent();
        aboutIntent.setClass(this.getActivity(), DuRecordAboutActivity.class);
        this.startActivity(aboutIntent);
        return;
    }

    /**
     * Reports a settings_details event with the item name and an optional sort type, which is null
     * for most rows.
     */
    static void logSettingEvent(String itemName, String sortType) {
        EventReporter.getInstance().reportEvent("settings_details", itemName, sortType);
        return;
    }

    /**
     * Inverse of formatCountdown: null or any text containing the first durec_countdown entry
     * gives 0; otherwise the "s" is stripped and parsed, so "10s" gives 10, and text that is still
     * not an integer throws NumberFormatException.
     */
    int parseCountdown(String countdown) {
        int num = 0;
        if (countdown != null && !countdown.contains(this.getResources().getStringArray(R.array.durec_countdown)[0])) {
            num = Integer.parseInt(countdown.replace("s", ""));
        }
        Logger.debug(TAG, new StringBuilder().append(" countdown:").append(num).toString());
        return num;
    }

    /**
     * For example 3 gives "3s", and 0 gives the first durec_countdown entry.
     */
    private String formatCountdown(int countdown) {
        return (countdown != 0) ? countdown + "s" : this.getResources().getStringArray(R.array.durec_countdown)[0];
    }

    /**
     * Labels by the shorter side, so {1280, 720} gives "720p"; null, a length other than 2, or any
     * zero side gives the durec_auto text.
     */
    private String formatResolution(int[] resolution) {
        return ((resolution != null) && (resolution.length == 2) && (resolution[0] != 0) && (resolution[1] != 0)) ? Math.min(resolution[0], resolution[1]) + "p" : this.getString(R.string.durec_auto);
    }

    private String formatBitrate(int bitrate) {
        String result;
        if (bitrate == 0) {
            result = this.getString(R.string.durec_auto);
        } else if (bitrate % 1000000 == 0) {
            result = bitrate / 1000000 + " Mbps";
        } else {
            result = bitrate / 1E06f + " Mbps";
        }
        return result;
    }

    /**
     * For example 30 gives "30 FPS", and 0 gives the durec_auto text.
     */
    private String formatFramerate(int fps) {
        return (fps == 0) ? this.getString(R.string.durec_auto) : fps + " FPS";
    }

    /**
     * Built once per fragment from the display size at the first call, with labels from
     * formatResolution in RESOLUTIONS order.
     */
    String[] getResolutionOptions() {
        int loop = 0;
        if (this.resolutionOptions == null) {
            int rLen = RecordConfig.RESOLUTIONS.length;
            int startPointer;
            // Screens whose short side is below 1440 leave out the first resolution entry
            if (Math.min(ScreenUtils.getDisplayWidth(), ScreenUtils.getDisplayHeight()) < 1440) {
                // For example with five RESOLUTIONS on a screen whose short side is 1080, rLen
                // becomes 4 and the labels start at index 1.
                rLen -= 1;
                startPointer = 1;
            } else {
                startPointer = 0;
            }
            this.resolutionOptions = new String[rLen];
            while (loop < this.resolutionOptions.length) {
                this.resolutionOptions[loop] = this.formatResolution(RecordConfig.RESOLUTIONS[startPointer]);
                startPointer += 1;
                loop += 1;
            }
        }
        return this.resolutionOptions;
    }

    /**
     * One label per BITRATES entry in the same order, cached after the first call.
     */
    private String[] getBitrateOptions() {
        if (this.bitrateOptions == null) {
            this.bitrateOptions = new String[RecordConfig.BITRATES.length];
            int i = 0;
            while (i < this.bitrateOptions.length) {
                this.bitrateOptions[i] = this.formatBitrate(RecordConfig.BITRATES[i]);
                i += 1;
            }
        }
        return this.bitrateOptions;
    }

    /**
     * One label per FRAME_RATES entry in the same order, cached after the first call.
     */
    private String[] getFramerateOptions() {
        if (this.framerateOptions == null) {
            this.framerateOptions = new String[RecordConfig.FRAME_RATES.length];
            int i = 0;
            while (i < this.framerateOptions.length) {
                this.framerateOptions[i] = this.formatFramerate(RecordConfig.FRAME_RATES[i]);
                i += 1;
            }
        }
        return this.framerateOptions;
    }

    /**
     * Uses the first column of each LANGUAGES row, which must equal
     * LanguageUtils.getCurrentLanguageName for the current language to be preselected.
     */
    private String[] getLanguageOptions() {
        if (this.languageOptions == null) {
            this.languageOptions = new String[LanguageUtils.LANGUAGES.length];
            int i = 0;
            while (i < this.languageOptions.length) {
                this.languageOptions[i] = LanguageUtils.LANGUAGES[i][0];
                i += 1;
            }
        }
        return this.languageOptions;
    }

    @Override
    public String getPageName() {
        return "SettingsFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.mountReceiver);
        return;
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent within this app process, and only this
     * custom mount-state action reaches mountReceiver.
     */
    private void registerMountReceiver() {
        IntentFilter mountFilter = new IntentFilter();
        mountFilter.addAction("com.DRABEVAN.screenrecorder.screen.recording.action.MEDIA_MOUNT_STATE_CHANGED");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.mountReceiver, mountFilter);
        return;
    }
}
