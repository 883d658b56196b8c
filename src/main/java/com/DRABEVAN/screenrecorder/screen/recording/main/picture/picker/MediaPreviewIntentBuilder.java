/*
 * Builds the Intent that opens MediaPreviewActivity. The put methods collect extras into a Bundle
 * and return the builder for chaining, and buildIntent copies them into one reused Intent with the
 * preview class set. Extras must be added before a start method is called.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MediaPreviewIntentBuilder {
    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(buildIntent(activity), requestCode);
    }

    public void startActivityForDefaultResult(Activity activity) {
        // Uses the fixed request code 666, which the caller's result handling must match.
        startActivityForResult(activity, 666);
    }

    public void startActivity(Context ctx) {
        Intent intent = buildIntent(ctx);
        // The extra flag is added only for this Context-based start, not for
        // startActivityForResult.
        intent.addFlags(268435456);
        ctx.startActivity(intent);
    }

    public Intent buildIntent(Context ctx) {
        this.intent.setClass(ctx, MediaPreviewActivity.class);
        this.intent.putExtras(this.extras);
        return this.intent;
    }

    public MediaPreviewIntentBuilder putMediaItems(ArrayList items) {
        this.extras.putStringArrayList("mediaItems", items);
        return this;
    }

    public MediaPreviewIntentBuilder putCurrentItem(int currentItem) {
        this.extras.putInt("current_item", currentItem);
        return this;
    }

    public MediaPreviewIntentBuilder putFrom(String from) {
        this.extras.putString("from", from);
        return this;
    }
}
