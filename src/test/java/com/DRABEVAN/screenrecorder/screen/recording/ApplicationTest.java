/*
 * Under Robolectric, checks that the app's singleton is the application Robolectric built and that
 * it carries the manifest theme. Also checks that an event reported through EventReporter appears
 * in the reports list of the object b.a returns.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void applicationStartsWithTheManifestTheme() {
        assertSame(RuntimeEnvironment.getApplication(), DuRecorderApplication.getInstance());
        assertEquals(R.style.AppTheme, DuRecorderApplication.getInstance().getApplicationInfo().theme);
    }

    @Test
    public void reportedEventReachesTheStatisticsClient() {
        com.dianxinos.dxservice.core.b statistics = com.dianxinos.dxservice.core.b.a(DuRecorderApplication.getAppContext());
        EventReporter.getInstance().reportEvent("record_details", "guide_end", "click");
        // The expected action id is the category and the action joined with no separator; the wait
        // polls because the report may arrive later.
        TestWait.until(() -> statistics.reports.contains("drec_json_v1 {\"ac\":\"record_detailsguide_end\",\"label\":\"click\"}"));
    }
}
