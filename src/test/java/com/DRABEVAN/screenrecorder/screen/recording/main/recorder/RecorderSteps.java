package com.DRABEVAN.screenrecorder.screen.recording.main.recorder;

import static com.DRABEVAN.screenrecorder.screen.recording.TestWait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission.DuRecordPermissionPromptActivity;
import com.DRABEVAN.screenrecorder.screen.recording.media.device.DeviceProjection;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Steps the recorder tests share: letting the main looper's clock run, answering the capture
 * consent through the app's prompt activity, and finding the overlay windows on screen.
 */
public final class RecorderSteps {
    private RecorderSteps() {
    }

    /**
     * Answers yes in the prompt activity the app opened: its first-run explanation, then the
     * system consent it asks for.
     */
    public static void answerConsent(Application app) {
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DuRecordPermissionPromptActivity.class.getName(), prompt.getComponent().getClassName());
        ActivityController<DuRecordPermissionPromptActivity> controller =
                Robolectric.buildActivity(DuRecordPermissionPromptActivity.class, prompt).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        if (ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
            idle(10);
        }
        Intent consent = null;
        for (int i = 0; i < 100 && consent == null; i++) {
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started == null) {
                idle(10);
            } else if (!started.intent.filterEquals(prompt)) {
                consent = started.intent;
            }
        }
        shadow.receiveResult(consent, Activity.RESULT_OK, DeviceProjection.grantIntent());
        idle(10);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        idle(10);
    }

    /** Every window's view on screen, bottom first. */
    public static List<?> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            return (List<?>) ReflectionHelpers.getField(global.getMethod("getInstance").invoke(null), "mViews");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The topmost overlay window of that type while one is on screen, else null. */
    public static <T> T window(Class<T> type) {
        List<?> views = windows();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (type.isInstance(views.get(i))) {
                return type.cast(views.get(i));
            }
        }
        return null;
    }
}
