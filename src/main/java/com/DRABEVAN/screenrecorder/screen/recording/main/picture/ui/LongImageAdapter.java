/*
 * Presents one or two ItemAdapters as RecyclerView rows. Each row is an inflated entry layout that
 * holds the primary adapter's view in its item container and, when a middle adapter is given, that
 * adapter's view in its middle container. The row count comes only from the primary adapter.
 * Binding fills both holders and then posts an AdjustLayoutTask, which later shifts the row's
 * bottom margin and empty space by half the middle container's height.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;

public class LongImageAdapter extends RecyclerView.Adapter {

    private ItemAdapter primaryAdapter;
    private ItemAdapter middleAdapter;
    final LongImageRecyclerView recyclerView;

    /**
     * middleAdapter may be null; then no middle views are created, bound or shown.
     */
    LongImageAdapter(LongImageRecyclerView recyclerView, ItemAdapter primaryAdapter, ItemAdapter middleAdapter) {
        this.recyclerView = recyclerView;
        this.primaryAdapter = primaryAdapter;
        this.middleAdapter = middleAdapter;
    }

    /**
     * Attaches this adapter to its list, which then lays out the rows.
     */
    public void load() {
        recyclerView.setAdapter(this);
    }

    public LongImageViewHolder createEntryHolder(ViewGroup parent, int viewType) {
        View entryLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.durec_longimage_entry_item, parent, false);
        LongImageViewHolder holder = new LongImageViewHolder(recyclerView, entryLayout);
        holder.entryContainer = (ViewGroup) entryLayout.findViewById(R.id.longimage_entry_container);
        holder.itemContainer = (ViewGroup) entryLayout.findViewById(R.id.longimage_entry_item_container);
        holder.middleContainer = (ViewGroup) entryLayout.findViewById(R.id.longimage_entry_middle_container);
        holder.emptySpace = entryLayout.findViewById(R.id.longimage_entry_empty_space);

        // Both adapters get the same parent and viewType; a null holder throws
        // NullPointerException here instead of adding a null view.
        ItemHolder itemHolder = primaryAdapter.createItemHolder(parent, viewType);
        if (itemHolder == null) {
            throw new NullPointerException("itemViewHolder is null");
        }
        holder.itemHolder = itemHolder;
        holder.itemContainer.addView(itemHolder.itemView);
        if (null != middleAdapter) {
            ItemHolder middleHolder = middleAdapter.createItemHolder(parent, viewType);
            if (middleHolder == null) {
                throw new NullPointerException("middleHolder is null");
            }
            holder.middleHolder = middleHolder;
            holder.middleContainer.addView(middleHolder.itemView);
        }
        return holder;
    }

    public void bindEntryHolder(LongImageViewHolder holder, int position) {
        holder.itemHolder.setPosition(position);
        primaryAdapter.bindItemHolder(holder.itemHolder, position);
        if (null != middleAdapter) {
            holder.middleHolder.setPosition(position);
            middleAdapter.bindItemHolder(holder.middleHolder, position);
            // The last row hides its middle view but keeps its space (INVISIBLE). The else branch
            // is needed because recycled holders move between positions. With 5 items, only
            // position 4 is hidden.
            if (position == primaryAdapter.getItemCount() - 1) {
                holder.middleHolder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.middleHolder.itemView.setVisibility(View.VISIBLE);
            }
        }

        // post a task for adjusting entry layout
        recyclerView.post(new AdjustLayoutTask(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LongImageViewHolder.
        bindEntryHolder((LongImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return primaryAdapter.getItemCount();
    }

    void adjustEntryLayout(LongImageViewHolder holder) {
        int middleHeight = holder.middleContainer.getHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.entryContainer.getLayoutParams();
        // Uses half the middle height, truncated: a height of 41 gives bottom margin -20 and empty
        // space 20. The cast requires the entry container's layout params to be margin params.
        layoutParams.bottomMargin = -middleHeight / 2;
        holder.entryContainer.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams emptyLayoutParams = holder.emptySpace.getLayoutParams();
        emptyLayoutParams.height = middleHeight / 2;
        holder.emptySpace.setLayoutParams(emptyLayoutParams);
    }
}
