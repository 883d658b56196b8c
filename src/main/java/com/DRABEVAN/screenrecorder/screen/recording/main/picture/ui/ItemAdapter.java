/*
 * Abstract source of item views for LongImageAdapter: creates holders per view type, binds them by
 * position, counts rows.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.view.ViewGroup;

public abstract class ItemAdapter {

    public abstract ItemHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItemHolder(ItemHolder holder, int position);

    public abstract int getItemCount();

}
