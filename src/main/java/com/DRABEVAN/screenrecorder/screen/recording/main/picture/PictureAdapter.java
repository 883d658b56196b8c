/*
 * Feeds the fragment's displayItems to the grid. Position 0 becomes a title row, and every later
 * position becomes a picture cell bound to the PictureItem at that index.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;

class PictureAdapter extends RecyclerView.Adapter {
    final PictureListFragment fragment;

    PictureAdapter(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Both holder types are inflated with fragment.inflater, which initViews sets, so
            // views can be created only after initViews has run.
            return new TitleViewHolder(this, fragment.inflater.inflate(R.layout.durec_list_head_item, parent, false));
        }
        return new PictureViewHolder(this, fragment.inflater.inflate(R.layout.durec_picture_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((TitleViewHolder) holder).refreshTitle();
            return;
        }
        ((PictureViewHolder) holder).bind((PictureItem) fragment.displayItems.get(position));
    }

    @Override
    public int getItemCount() {
        // The count includes the header, so a count of one means there are no pictures.
        return fragment.displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
