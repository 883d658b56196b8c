/*
 * Mutable shared box for the current MediaProjection, updated in place by PermissionManager. The
 * field is null when no projection is available.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.permission;

import android.media.projection.MediaProjection;

public class ProjectionHolder {
    public MediaProjection projection;
}
