/*
 * Checks that the shortcut activity resolves through the package manager by its class name, and
 * that building and setting it up leaves it finishing.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.scene.shortcut;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shortcut entry: declared in the manifest, it reports its start and closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordProxyActivityTest {

    @Test
    public void shortcutLaunchFinishesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Intent shortcut = new Intent().setClassName(app, ScreenRecordProxyActivity.class.getName());
        // Resolving the activity first proves the manifest declares it before the activity is
        // built.
        assertTrue(app.getPackageManager().resolveActivity(shortcut, 0) != null);
        assertTrue(Robolectric.buildActivity(ScreenRecordProxyActivity.class, shortcut).setup().get().isFinishing());
    }
}
