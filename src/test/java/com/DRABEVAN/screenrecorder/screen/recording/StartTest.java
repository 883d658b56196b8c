/*
 * Checks the start flow under Robolectric: the splash's first and later launches, the three ways
 * out of the guide, opening home on a tab and switching it by local broadcast, stay-time reports
 * on leaving home, and the quit broadcast. Robolectric only queues started intents, so tests read
 * them back and build the activities by hand; waits poll for effects that appear asynchronously.
 */
package com.DRABEVAN.screenrecorder.screen.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.DRABEVAN.screenrecorder.screen.recording.main.HomeActivity;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.notification.RecordNotification;
import com.ptcasa.android.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestStorage.mount();
        // Clears both singletons' static instance fields so each test gets fresh ones and no shown
        // window carries over from an earlier test.
        ReflectionHelpers.setStaticField(FloatingWindowManager.class, "instance", null);
        ReflectionHelpers.setStaticField(RecordNotification.class, "instance", null);
    }

    /**
     * Consumes the oldest started intent, or returns null when none is queued.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Common ending check: the guide is finishing, the floating window's center shows, some
     * notification is posted, and the guide-end report carries the given exit label.
     */
    private void assertGuideEnded(WelcomeActivity guide, String exit) {
        com.dianxinos.dxservice.core.b statistics = com.dianxinos.dxservice.core.b.a(app);
        assertTrue(guide.isFinishing());
        TestWait.until(() -> FloatingWindowManager.getInstance(app).isCenterShown());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestWait.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        TestWait.until(() -> statistics.reports.contains("drec_json_v1 {\"ac\":\"record_detailsguide_end\",\"label\":\"" + exit + "\"}"));
    }

    @Test
    public void firstStartOpensTheGuideAndLaterStartsTheHomeScreen() {
        // The first launch in this test takes the new-user branch and queues only the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The first launch marked the reminder as shown, so this one takes the other branch:
        // floating window, notification and home on tab 0.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestWait.until(() -> FloatingWindowManager.getInstance(app).isCenterShown());
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Built from the captured intent so the tab it carries reaches HomeActivity.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.durec_view_pager)).getCurrentItem());
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.durec_home_tab_bar)).getTabCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(((TabLayout) activity.findViewById(R.id.durec_home_tab_bar)).getTabAt(i).getIcon() != null);
        }
    }

    @Test
    public void gotItEndsTheGuideWithTheFloatingWindowAndNotification() {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        guide.findViewById(R.id.gotItBtn).performClick();
        assertGuideEnded(guide, Constants.PARA_GUIDE_END_MODE_CLICK);
    }

    @Test
    public void backAndLeftFlingEndTheGuideToo() {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Back ends the guide just as the button does, but with its own exit label.
        guide.onBackPressed();
        assertGuideEnded(guide, Constants.PARA_GUIDE_END_MODE_BACK);

        guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A leftward fling: down at x 300, a move to 200, up at 50, all at y 300, so 250 px within
        // 40 ms.
        long t = SystemClock.uptimeMillis();
        guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        guide.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        guide.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
        assertGuideEnded(guide, Constants.PARA_GUIDE_END_MODE_SLIDE);
    }

    @Test
    public void startOnATabOpensHomeThereAndTheTabBroadcastSwitches() {
        // Only queues a home intent for tab 3; the next line builds the activity from it.
        SplashActivity.start(app, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
        ViewPager pager = home.findViewById(R.id.durec_view_pager);
        assertEquals(3, pager.getCurrentItem());

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.change_home_tab").putExtra("key_tab", 1));
        // LocalBroadcastManager delivers sendBroadcast through a main-thread Handler, so the
        // looper must be idled before the pager changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void screensReportTheirStayAndFragmentsTheirVisibleTime() {
        com.dianxinos.dxservice.core.b statistics = com.dianxinos.dxservice.core.b.a(app);
        // Moves home to tab 3 before pausing and stopping it, so that tab's fragment is the one
        // leaving the screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.durec_view_pager)).setCurrentItem(3);
        controller.pause().stop();
        // Waits for both the fragment's duration report and the activity's stay report, matching
        // the action names exactly as written.
        TestWait.until(() -> reported(statistics, "本地视屏页面持续时间") && reported(statistics, "HomeActivity停留时长"));
    }

    private static boolean reported(com.dianxinos.dxservice.core.b statistics, String action) {
        synchronized (statistics.reports) {
            // Matches only up to the value key, since the value itself is not fixed.
            return statistics.reports.stream().anyMatch(r -> r.startsWith("drec_json_v1 {\"ac\":\"" + action + "\",\"value\":"));
        }
    }

    @Test
    public void quitBroadcastFinishesOpenScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.DRABEVAN.screenrecorder.screen.recording.action.QUIT_APP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // Both the finishing state and HomeActivity's own quit flag must be set.
        assertTrue(home.isFinishOnQuit());
    }
}
