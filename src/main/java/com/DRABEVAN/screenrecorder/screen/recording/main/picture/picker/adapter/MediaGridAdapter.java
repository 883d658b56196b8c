package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.PreviewFragmentListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chosen bucket's items; it also holds the selection, in pick order. In multi-pick
 * mode a tick toggles a cell (asking the SelectionListener first); in single mode a tap chooses
 * the cell. With preview enabled a tap on the picture opens the preview instead.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.CellHolder> {
    private final Context context;
    private final List<MediaBucket> buckets;
    private final boolean multiPick;
    private final boolean previewEnabled;
    private final ArrayList<MediaItem> selectedItems = new ArrayList<>();
    private int currentBucket = 0;
    private SelectionListener selectionListener;
    private ItemChosenListener itemChosenListener;
    private PreviewFragmentListener previewListener;

    public MediaGridAdapter(Context context, List<MediaBucket> buckets, boolean multiPick, boolean previewEnabled) {
        this.context = context;
        this.buckets = buckets;
        this.multiPick = multiPick;
        this.previewEnabled = previewEnabled;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemChosenListener(ItemChosenListener itemChosenListener) {
        this.itemChosenListener = itemChosenListener;
    }

    public void setPreviewListener(PreviewFragmentListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setCurrentBucket(int index) {
        this.currentBucket = index;
    }

    /** Index of the bucket shown now, kept across reloads by the fragment. */
    public int getCurrentBucket() {
        return currentBucket;
    }

    /** Items of the bucket shown now; empty before the first load. */
    public List<MediaItem> getCurrentItems() {
        return currentBucket < buckets.size() ? buckets.get(currentBucket).getItems() : new ArrayList<MediaItem>();
    }

    /** Paths of the bucket shown now, in grid order. */
    public List<String> getPathList() {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : getCurrentItems()) {
            paths.add(item.getPath());
        }
        return paths;
    }

    /** Paths of the selected items, in pick order. */
    public ArrayList<String> getMediaList() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem item : selectedItems) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.__picker_item_photo, parent, false);
        return new CellHolder(this, view);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        MediaItem item = getCurrentItems().get(position);
        Glide.with(context).load(item.getPath()).centerCrop()
                .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                .error(R.drawable.__picker_ic_photo_black_48dp).into(holder.photoView);
        holder.checkView.setVisibility(multiPick ? View.VISIBLE : View.GONE);
        holder.checkView.setSelected(selectedItems.contains(item));
    }

    @Override
    public int getItemCount() {
        return getCurrentItems().size();
    }

    /** A tap on the picture of the cell at position. */
    void onPhotoClick(View view, int position) {
        if (previewEnabled && previewListener != null) {
            previewListener.openPreview(view, position);
        } else if (multiPick) {
            toggle(position);
        } else if (itemChosenListener != null) {
            itemChosenListener.onItemChosen(position, getCurrentItems().get(position));
        }
    }

    /** Toggles the cell unless the SelectionListener vetoes it. */
    void toggle(int position) {
        MediaItem item = getCurrentItems().get(position);
        boolean checked = selectedItems.contains(item);
        if (selectionListener == null || selectionListener.onSelectionChanged(position, checked, selectedItems)) {
            if (checked) {
                selectedItems.remove(item);
            } else {
                selectedItems.add(item);
            }
            notifyItemChanged(position);
        }
    }

    /** One grid cell: the picture and, in multi-pick mode, its tick. */
    public static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView photoView;
        final View checkView;

        CellHolder(MediaGridAdapter adapter, View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.__picker_photo);
            checkView = itemView.findViewById(R.id.__picker_check);
            photoView.setOnClickListener(new CellClickListener(adapter, this, false));
            checkView.setOnClickListener(new CellClickListener(adapter, this, true));
        }
    }
}
