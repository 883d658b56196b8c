/*
 * Static coordinator that obtains a MediaProjection for recording. If a callback is given and a
 * projection is available, requestPermission answers it at once. Otherwise it queues the callback,
 * registers a local receiver once and launches DuRecordPermissionPromptActivity through a
 * PendingIntent. When the activity broadcasts its result, PermissionResultReceiver calls
 * handlePermissionResult. That method stores a grant, rebuilds the projection in the shared
 * ProjectionHolder, hands the holder to every queued callback and clears the queue. All state is
 * static, so it is shared across the process.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionManager {
    static final String ACTION_SCREEN_RECORD_PERMISSION_RESULT = "com.DRABEVAN.screenrecorder.screen.recording.SCREEN_RECORD_PERMISSION";
    private static BroadcastReceiver preReceiver = new PermissionResultReceiver();
    private static boolean registered = false;

    /**
     * Single holder given to every callback. Its projection field is overwritten in place.
     */
    private static final ProjectionHolder projectionHolder = new ProjectionHolder();
    /**
     * Callbacks waiting for the activity's result. It may hold null, and null entries are skipped
     * on delivery.
     */
    private static final List pendingCallbacks = new ArrayList();
    /**
     * Set on each request and cleared by PermissionResultReceiver after a result arrives.
     */
    static boolean requesting = false;

    /**
     * Last granted result, where -1 is RESULT_OK. A later failed request leaves it unchanged.
     */
    private static int resultCode = 0;
    private static Intent resultData = null;

    public static void requestPermission(Context context, PermissionCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("the Context is null");
        }

        // With a null callback the ready check is skipped, so the prompt launches even if a
        // projection exists.
        if (callback != null) {
            // Called for its side effect: it rebuilds projectionHolder.projection from the stored
            // grant before the ready check.
            ProjectionHolder projectionHolder = getProjectionHolder(context);
            if (isProjectionReady()) {
                callback.onProjectionReady(projectionHolder);
                return;
            }
        }

        synchronized (pendingCallbacks) {
            pendingCallbacks.add(callback);
        }

        // Each call launches the activity again, and the first result that arrives answers every
        // queued callback.
        requesting = true;
        registerResultReceiver(context);

        Intent permissionRequestIntent = new Intent(context, DuRecordPermissionPromptActivity.class);
        permissionRequestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Request code 23 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with this intent's.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 23,
                    permissionRequestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public static void reset() {
    }

    public static boolean isProjectionReady() {
        return projectionHolder.projection != null;
    }

    public static ProjectionHolder getProjectionHolder(Context context) {
        try {
            MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // A projection is requested only when a grant is stored, otherwise the holder gets
            // null. If the manager throws, the exception is swallowed and the previous projection
            // stays.
            MediaProjection projection = resultCode == -1 ?
                    projectionManager.getMediaProjection(resultCode, resultData) : null;
            projectionHolder.projection = projection;
        } catch (Exception e) {
        }

        return projectionHolder;
    }

    /**
     * Registers once per process. The language-change action is in the filter too, but
     * PermissionResultReceiver only logs it.
     */
    private static synchronized void registerResultReceiver(Context context) {
        if (!registered) {
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.DRABEVAN.screenrecorder.screen.recording.LANGUAGE_CHANGED");
            intentFilter.addAction(ACTION_SCREEN_RECORD_PERMISSION_RESULT);
            LocalBroadcastManager.getInstance(context).registerReceiver(preReceiver, intentFilter);
        }
    }

    static void handlePermissionResult(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int resultCode = extras.getInt("result_code");
            Intent data = (Intent) extras.getParcelable("data");

            // Only a RESULT_OK result with a data intent replaces the stored grant. A cancel with
            // resultCode 0 keeps whatever was granted before.
            if (resultCode == -1 && data != null) {
                synchronized (projectionHolder) {
                    PermissionManager.resultCode = resultCode;
                    PermissionManager.resultData = data;
                }
                getProjectionHolder(context);
            } else {
                Logger.error("DuRecordPermissionManager", "resultCode is not ok or resultData is null");
            }

        } else {
            Logger.error("DuRecordPermissionManager", "bundle is null");
        }

        // Callbacks run on success and failure alike while the list lock is held, and the list is
        // emptied afterwards.
        synchronized (pendingCallbacks) {
            Iterator iterator = pendingCallbacks.iterator();

            while (iterator.hasNext()) {
                PermissionCallback permissionCallback = (PermissionCallback) iterator.next();
                if (permissionCallback != null) {
                    permissionCallback.onProjectionReady(projectionHolder);
                }
            }

            pendingCallbacks.clear();
        }
    }

}
