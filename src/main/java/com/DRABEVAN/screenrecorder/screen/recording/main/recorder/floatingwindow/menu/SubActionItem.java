/*
 * One menu entry: its view, its fixed size, and the top-left position posX/posY in screen
 * coordinates, which layoutArc rewrites on every open. itemAlpha records the view's alpha at
 * creation.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.menu;

import android.view.View;

public class SubActionItem {
    public int posX = 0;
    public int posY = 0;
    public int itemWidth;
    public int itemHeight;
    public float itemAlpha;
    public View itemView;

    public SubActionItem(View itemView, int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.itemAlpha = itemView.getAlpha();
        this.itemView = itemView;
    }
}
