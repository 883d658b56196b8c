/*
 * Opens HomeActivity on its settings tab and works the tab's rows through clicks, then checks what
 * RecordConfig, AppSettings, the system settings, local broadcasts, started activities and toasts
 * hold. setUp clears FeedbackSender's accepted list and refuse flag, builds the home screen with
 * tab extra 3 and finds the SettingsFragment's view. tearDown destroys the screen, sets the
 * language back to English and clears refuse again. Radio rows go through choose, which picks a
 * line in the RadioSettingsDialog by its shown text, and broadcasts are caught through listen.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.TestWait;
import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.LanguageUtils;
import com.DRABEVAN.screenrecorder.screen.recording.media.RecordConfig;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.dianxinos.dxservice.core.FeedbackSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The settings tab as the home screen shows it: radio rows, switches, language, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private Context app;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private View root;

    @Before
    public void openSettingsTab() {
        app = DuRecorderApplication.getAppContext();
        // FeedbackSender's static state is reset so that feedback one test sent or refused does
        // not carry into another.
        FeedbackSender.accepted.clear();
        FeedbackSender.refuse = false;
        // Tab extra 3 opens the settings tab.
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("tab", 3)).setup();
        home = controller.get();
        // The root comes from the last SettingsFragment among the fragments, and a missing
        // fragment fails the assertion below.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) {
                root = f.getView();
            }
        }
        assertNotNull("settings tab shown", root);
    }

    @After
    public void closeHome() {
        // The screen runs through pause, stop and destroy, and then the language and refuse flag
        // are put back, so the next test starts in English with sends accepted.
        controller.pause().stop().destroy();
        LanguageUtils.setLanguage("English");
        FeedbackSender.refuse = false;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the row, then the dialog line showing label; the choice lands 250 ms later. */
    private void choose(int rowId, String label) {
        root.findViewById(rowId).performClick();
        // The latest dialog must be the radio settings dialog that the row click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RadioSettingsDialog);
        View line = findLine(dialog.getWindow().getDecorView(), label);
        assertNotNull("option " + label, line);
        line.performClick();
        // 300 ms of main-looper clock covers the 250 ms delay, and after it the dialog must be
        // closed.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches depth-first in child order and returns the parent of the first item_name view whose
     * text equals the label, or null when none does.
     */
    private static View findLine(View v, String label) {
        if (v.getId() == R.id.item_name && label.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findLine(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Records each local broadcast of this action from now on. */
    private List<String> listen(String action) {
        // The list fills as broadcasts arrive, so callers check its size after each step.
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return heard;
    }

    @Test
    public void radioChoicesAreSavedForTheRecorder() {
        RecordConfig config = RecordConfig.getInstance(app);
        // The summary shows Off for a countdown of 0 and otherwise the seconds followed by s, so 3
        // shows as 3s.
        assertEquals(text(R.id.countdown_summary), config.getCountdown() == 0 ? "Off" : config.getCountdown() + "s");

        choose(R.id.item_resolution, "720p");
        choose(R.id.item_bitrate, "8 Mbps");
        choose(R.id.item_framerate, "30 FPS");
        choose(R.id.item_countdown, "5s");

        // 720p is saved as 1280 by 720 and 8 Mbps as 8000000, and each summary then shows the
        // chosen label.
        assertArrayEquals(new int[]{1280, 720}, config.getVideoSize(true));
        assertEquals(8000000, config.getBitRate(true));
        assertEquals(30, config.getFrameRate(true));
        assertEquals(5, config.getStorageError());
        assertEquals("720p", text(R.id.resolution_summary));
        assertEquals("8 Mbps", text(R.id.bitrate_summary));
        assertEquals("30 FPS", text(R.id.framerate_summary));
        assertEquals("5s", text(R.id.countdown_summary));

        choose(R.id.item_countdown, "Off");
        assertEquals(0, config.getStorageError());
    }

    @Test
    public void switchesChangeWhatTheirReadersSee() {
        RecordConfig config = RecordConfig.getInstance(app);
        boolean touches = config.isShowTouchesEnabled();
        root.findViewById(R.id.item_show_touches).performClick();
        assertEquals(!touches, config.isShowTouchesEnabled());
        // The system setting follows the switch: if touches was off, the first click writes 1 and
        // the second writes 0; the default of -1 fails the check if the setting was never written.
        assertEquals(touches ? 0 : 1, Settings.System.getInt(app.getContentResolver(), "show_touches", -1));
        root.findViewById(R.id.item_show_touches).performClick();
        assertEquals(touches ? 1 : 0, Settings.System.getInt(app.getContentResolver(), "show_touches", -1));

        boolean visible = AppSettings.isFloatingWindowVisible();
        root.findViewById(R.id.item_record).performClick();
        assertEquals(!visible, AppSettings.isFloatingWindowVisible());

        boolean audio = config.isAudioOn();
        root.findViewById(R.id.item_record_audio).performClick();
        // The audio switch is read back through isAudioEnabled and isMuted, which must move in
        // opposite directions.
        assertEquals(!audio, config.isAudioEnabled());
        assertEquals(audio, config.isMuted());

        boolean shake = AppSettings.isOverlaySettingShown();
        root.findViewById(R.id.item_shake).performClick();
        assertEquals(!shake, AppSettings.isOverlaySettingShown());
    }

    @Test
    public void languageChangesTheLocaleAndSurvivesRestart() {
        List<String> heard = listen("com.DRABEVAN.screenrecorder.screen.recording.LANGUAGE_CHANGED");

        // Picking Deutsch sets the de locale, sends one LANGUAGE_CHANGED local broadcast and
        // restarts HomeActivity with tab 3, so the settings tab reopens.
        choose(R.id.item_language, "Deutsch");

        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Deutsch", LanguageUtils.getCurrentLanguageName());
        assertEquals(1, heard.size());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tab", 0));

        LanguageUtils.setLanguage("English");
        ((DuRecorderApplication) app).onCreate();
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void feedbackIsSentOrKeptUntilTheNextOpen() {
        root.findViewById(R.id.item_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.send_btn);
        // Send stays disabled until text is entered.
        assertFalse(send.isEnabled());
        ((EditText) dialog.findViewById(R.id.input_editor)).setText("it works");
        ((EditText) dialog.findViewById(R.id.et_contact_editor)).setText("me@example.com");
        assertTrue(send.isEnabled());
        send.performClick();
        TestWait.until(() -> "Thank you for your feedback".equals(toast()));
        // The sent text is the feedback, a space, then Contact: followed by the contact field.
        assertEquals("it works Contact:me@example.com", FeedbackSender.accepted.get(0));

        // With refuse set, the send fails, the failure toast shows and the feedback is kept in
        // FeedbackStore.
        FeedbackSender.refuse = true;
        root.findViewById(R.id.item_feedback).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_editor)).setText("later");
        dialog.findViewById(R.id.send_btn).performClick();
        TestWait.until(() -> "Sending failed; your feedback will be sent later".equals(toast()));
        assertEquals(1, FeedbackStore.getInstance(app).loadAllFeedback().size());

        FeedbackSender.refuse = false;
        // Opening the dialog again with refuse cleared sends the kept feedback, so it arrives
        // second and the store empties.
        root.findViewById(R.id.item_feedback).performClick();
        TestWait.until(() -> FeedbackSender.accepted.size() >= 2);
        assertTrue(FeedbackSender.accepted.get(1).startsWith("later "));
        TestWait.until(() -> FeedbackStore.getInstance(app).loadAllFeedback().isEmpty());
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreement() throws Exception {
        root.findViewById(R.id.item_about).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        DuRecordAboutActivity aboutActivity = Robolectric.buildActivity(DuRecordAboutActivity.class, about).setup().get();
        // The about screen is built from the intent that the about row started, and it shows
        // version 1.0.
        assertEquals("1.0", ((TextView) aboutActivity.findViewById(R.id.durecord_about_version)).getText().toString());

        aboutActivity.findViewById(R.id.durecord_about_protocol).performClick();
        Intent protocol = shadowOf(aboutActivity).getNextStartedActivity();
        DuRecordProtocolActivity protocolActivity = Robolectric.buildActivity(DuRecordProtocolActivity.class, protocol).setup().get();
        WebView web = (WebView) protocolActivity.findViewById(R.id.durecord_protocol_webview);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if help.html is not packaged, so this shows the loaded URL
        // points at a real file.
        app.getAssets().open("help.html").close();
    }

    @Test
    public void locationChoiceAndMountChangesAreBroadcast() {
        List<String> heard = listen("com.DRABEVAN.screenrecorder.screen.recording.action.SAVE_LOCATION_CHANGED");

        choose(R.id.item_video_location, "Internal storage");
        assertEquals(0, AppSettings.getAppRunCount());
        assertEquals("Internal storage", text(R.id.video_location_summary));
        // Choosing a location updates the summary and sends one SAVE_LOCATION_CHANGED local
        // broadcast.
        assertEquals(1, heard.size());

        // The system's broadcast reaches the manifest receiver, which hands it on to the tab
        // (without its file: data, which Robolectric's copy of the manifest filter leaves out).
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        TestWait.until(() -> heard.size() == 2);
    }

    @Test
    public void rateUsAndFacebookOpenTheirPagesOrShowTheNoAppToast() {
        root.findViewById(R.id.item_rate_us).performClick();
        // Rate us starts a market details view for this package, and the social page row starts an
        // ACTION_VIEW.
        Intent market = shadowOf(DuRecorderApplication.getInstance()).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        root.findViewById(R.id.item_facebook).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(DuRecorderApplication.getInstance()).getNextStartedActivity().getAction());

        // With activity checks on, starting an activity that nothing resolves fails, and each row
        // shows its not-installed toast instead.
        shadowOf(DuRecorderApplication.getInstance()).checkActivities(true);
        root.findViewById(R.id.item_rate_us).performClick();
        assertEquals("Google Play is not installed", toast());
        root.findViewById(R.id.item_facebook).performClick();
        assertEquals("Facebook is not installed", toast());
    }
}
