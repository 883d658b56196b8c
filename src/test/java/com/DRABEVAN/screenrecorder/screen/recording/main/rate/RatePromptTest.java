/*
 * Checks RateDialogHelper.showIfNeeded against three conditions: whether the store package is
 * installed, when the prompt was last shown, and how many times it has been shown. The time and
 * count live in AppSettings. The helper's start of DuRateActivity arrives only after a delay, so
 * nextStartedAfterDelay idles the main looper 600 ms before reading the next started intent. Setup
 * zeroes both settings, because each test reads and writes them.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;


import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The rate prompt: when RateDialogHelper opens DuRateActivity, and what its rate button does.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppSettings keeps its preferences across tests
        AppSettings.setScreenRecordStartCount(0);
        AppSettings.setLastSyncRequestTime(0);
    }

    /**
     * Registers a bare PackageInfo under the store's package name. Only its presence matters to
     * the helper.
     */
    private void installPlay() {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
    }

    private Intent nextStartedAfterDelay() {
        // 600 ms covers the helper's delayed start. The result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void promptOpensOnlyWithPlayOncePerDayAndAtMostThreeTimes() {
        RateDialogHelper.showIfNeeded(app);
        assertNull("no Google Play, no prompt", nextStartedAfterDelay());

        installPlay();
        RateDialogHelper.showIfNeeded(app);
        Intent started = nextStartedAfterDelay();
        assertEquals(DuRateActivity.class.getName(), started.getComponent().getClassName());
        // A shown prompt raises the count from 0 to 1.
        assertEquals(1, AppSettings.getScreenRecordStartCount());

        // A second call right after the first is refused.
        RateDialogHelper.showIfNeeded(app);
        assertNull("already shown today", nextStartedAfterDelay());

        // Moves the last time back 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days. A count of 3
        // still blocks the prompt.
        AppSettings.setLastSyncRequestTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        AppSettings.setScreenRecordStartCount(3);
        RateDialogHelper.showIfNeeded(app);
        assertNull("shown three times already", nextStartedAfterDelay());
    }

    @Test
    public void rateButtonOpensStoreAndEndsFuturePrompts() {
        installPlay();
        // Built without an intent. Setup alone shows the rate dialog.
        ActivityController<DuRateActivity> controller = Robolectric.buildActivity(DuRateActivity.class).setup();
        DuRateActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the hand moves, then the five stars light up in turn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        dialog.findViewById(R.id.durec_rate_btn).performClick();
        // Idles so work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        // The rate button opens the store page for this app's own package, then closes the
        // activity.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(activity.isFinishing());
        // The count is set to 3, the value that blocks prompts, so even with the time zeroed below
        // nothing opens.
        assertEquals(3, AppSettings.getScreenRecordStartCount());

        AppSettings.setLastSyncRequestTime(0);
        RateDialogHelper.showIfNeeded(app);
        assertNull(nextStartedAfterDelay());
    }
}
