/*
 * Collects sub action views and arc settings, then builds a FloatingActionMenu with radius 200 and
 * an arc from 0 to 90 degrees unless the angles are changed. build passes a null animator, so the
 * menu falls back to its default.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenuBuilder {

    private final Context context;
    private List items;
    private FloatingMenuListener listener;
    private int radius;
    private int startAngle;
    private int endAngle;
    private CenterPointHelper centerHelper;

    public FloatingActionMenuBuilder(Context context) {
        this.context = context;
        this.items = new ArrayList();
        radius = 200;
        startAngle = 0;
        endAngle = 90;
    }

    public FloatingActionMenuBuilder setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public FloatingActionMenuBuilder setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        return this;
    }

    /**
     * Width and height must be nonzero, or building fails when the menu checks them.
     */
    public FloatingActionMenuBuilder addSubAction(View itemView, int itemWidth, int itemHeight) {
        items.add(new SubActionItem(itemView, itemWidth, itemHeight));
        return this;
    }

    public FloatingActionMenuBuilder setListener(FloatingMenuListener listener) {
        this.listener = listener;
        return this;
    }

    public FloatingActionMenuBuilder setCenterHelper(CenterPointHelper centerHelper) {
        this.centerHelper = centerHelper;
        return this;
    }

    public FloatingActionMenu build() {
        // The same list instance goes to the menu. centerHelper is not checked here, although the
        // menu needs it on open.
        return new FloatingActionMenu(context, centerHelper, startAngle, endAngle, radius, items, null, listener);
    }
}
