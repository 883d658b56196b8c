/*
 * Pairs a required view with the row position that LongImageAdapter sets before each bind; a null
 * view throws NullPointerException at construction.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.view.View;

public class ItemHolder {
    public final View itemView;
    private int position;

    public ItemHolder(View itemView) {
        if (itemView == null) {
            throw new NullPointerException("View can not be null!");
        }
        this.itemView = itemView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
