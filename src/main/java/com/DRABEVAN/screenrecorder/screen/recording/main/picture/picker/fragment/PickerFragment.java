/*
 * Builds a grid adapter from the launch arguments, fills it from a media loader and keeps its
 * bucket choice across reloads. onCreate copies the preview, selection and item-chosen listeners
 * into the adapter, so those setters must run before it. The buckets list is handed to the adapter
 * once and refilled in place, so each load or popup choice only needs a notify.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.DirectoryListListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.ItemChosenListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.MediaGridAdapter;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.SelectionListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader.LoaderFactory;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.loader.MediaQuerySource;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.util.BucketsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid. It loads every image (loader 0) or video (loader 2) bucket through the
 * LoaderManager, so it reloads when the media store changes, shows the first bucket (the "all"
 * one) and reports the bucket list to the DirectoryListListener.
 */
public class PickerFragment extends Fragment implements PickerSelectionCallback,
        LoaderManager.LoaderCallbacks<Cursor>, BucketsCallback {
    /**
     * Number of columns in the grid.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Shared with the adapter by reference; it is cleared and refilled, never replaced.
     */
    private final List<MediaBucket> buckets = new ArrayList<>();
    private MediaGridAdapter adapter;
    private RecyclerView recyclerView;
    private PreviewFragmentListener previewListener;
    private DirectoryListListener directoryListListener;
    private SelectionListener selectionListener;
    private ItemChosenListener itemChosenListener;

    /**
     * This setter and the selection and item-chosen setters reach the adapter only when called
     * before onCreate, which copies the fields into it.
     */
    public void setPreviewListener(PreviewFragmentListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Read on every load, so it may be set at any time.
     */
    public void setDirectoryListListener(DirectoryListListener directoryListListener) {
        this.directoryListListener = directoryListListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemChosenListener(ItemChosenListener itemChosenListener) {
        this.itemChosenListener = itemChosenListener;
    }

    /** The grid adapter, which holds the shown paths and the selection. */
    public MediaGridAdapter getSelectionHolder() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Defaults to 9 when the extra is absent; a limit of 1 gives single pick, e.g. 1 gives
        // false and 9 gives true.
        boolean multiPick = args.getInt(PickerArguments.EXTRA_MAX_COUNT, 9) > 1;
        boolean previewEnabled = args.getBoolean(PickerArguments.EXTRA_PREVIEW_ENABLED, true);
        // Built in onCreate, not onCreateView, so a recreated view reuses the same adapter and its
        // selection.
        adapter = new MediaGridAdapter(getContext(), buckets, multiPick, previewEnabled);
        adapter.setSelectionListener(selectionListener);
        adapter.setItemChosenListener(itemChosenListener);
        adapter.setPreviewListener(previewListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.__picker_fragment_photo_picker, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.__picker_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Video uses id 2 and images use id 0, the ids whose loaders add the aggregate all bucket.
        // initLoader reuses a loader already registered under that id and delivers its existing
        // data instead of querying again.
        boolean showVideo = getArguments().getBoolean(PickerArguments.EXTRA_SHOW_VIDEO, false);
        getLoaderManager().initLoader(showVideo ? 2 : 0, getArguments(), this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // LoaderFactory chooses the query from the id and the launch arguments.
        return LoaderFactory.createLoader(getContext(), id, args);
    }

    /**
     * The loader is cast to MediaQuerySource, whose loadBuckets turns the cursor into buckets and
     * calls onBucketsLoaded here.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ((MediaQuerySource) loader).loadBuckets(cursor, this);
    }

    /**
     * The fragment keeps no reference to the cursor, so there is nothing to drop.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * A reload keeps the chosen bucket when it still exists, else shows the first one.
     */
    @Override
    public void onBucketsLoaded(List list) {
        buckets.clear();
        buckets.addAll(list);
        // Example: bucket 3 was shown and the reload yields 2 buckets, so 3 >= 2 and the grid
        // falls back to bucket 0.
        if (adapter.getCurrentBucket() >= buckets.size()) {
            adapter.setCurrentBucket(0);
        }
        // Runs after the index check so the grid redraws with a valid bucket.
        adapter.notifyDataSetChanged();
        if (directoryListListener != null) {
            directoryListListener.updateDirectoryList(buckets);
        }
    }

    @Override
    public void onBucketChosen(int position, MediaBucket bucket) {
        // position indexes the buckets list; the grid scrolls to its top so the new bucket starts
        // at its first row.
        adapter.setCurrentBucket(position);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }
}
