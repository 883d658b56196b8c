/*
 * Gathers picker options in a Bundle through chained setters, then launches MediaPickerActivity
 * with them for a result.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.PickerArguments;

/**
 * Builder of a MediaPickerActivity launch. The picked paths come back to the starting activity's
 * onActivityResult under SELECTED_PHOTOS.
 */
public class PickerTransaction {
    /**
     * Options never set are simply absent from the bundle, and MediaPickerActivity decides what
     * their absence means.
     */
    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public PickerTransaction setShowCamera(boolean showCamera) {
        this.extras.putBoolean(PickerArguments.EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    public PickerTransaction setPhotoCount(int count) {
        this.extras.putInt(PickerArguments.EXTRA_MAX_COUNT, count);
        return this;
    }

    public PickerTransaction setShowGif(boolean showGif) {
        this.extras.putBoolean(PickerArguments.EXTRA_SHOW_GIF, showGif);
        return this;
    }

    public PickerTransaction setPreviewEnabled(boolean previewEnabled) {
        this.extras.putBoolean(PickerArguments.EXTRA_PREVIEW_ENABLED, previewEnabled);
        return this;
    }

    public PickerTransaction setPickVideo(boolean pickVideo) {
        this.extras.putBoolean(PickerArguments.EXTRA_SHOW_VIDEO, pickVideo);
        return this;
    }

    /**
     * ctx must be the activity that takes the result.
     */
    public void start(Context ctx, int requestCode) {
        // The target class is set on each call, and the bundle's entries are added to the intent's
        // extras. The cast below throws ClassCastException when ctx is not an Activity.
        this.intent.setClass(ctx, MediaPickerActivity.class);
        this.intent.putExtras(this.extras);
        ((Activity) ctx).startActivityForResult(this.intent, requestCode);
    }
}
