/*
 * Shows screenshots and edited pictures in a three-column grid under a header row and lets the
 * user share, delete or stitch a selection. Loading runs as a chain: loadPictures runs
 * LoadMediaTask, which hands directory paths to applyMediaPaths; FilterPicturesTask scans them
 * into buckets, and UpdateListTask rebuilds the lists and the selection from the result. The
 * helpers share four lists: allItems, displayItems, selectedItems and filterItems. A delete, and
 * any action whose picked files have all vanished, ends in resetState, which empties the lists and
 * starts the chain again.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.DRABEVAN.screenrecorder.screen.recording.BaseFragment;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoActions;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.DuEmptyView;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureListFragment extends BaseFragment implements View.OnClickListener {


    private View rootView;
    TextView stitchButton;
    TextView shareButton;
    TextView deleteButton;
    RecyclerView recyclerView;
    /**
     * Cell size in pixels, set by loadDimens.
     */
    int itemWidth;
    int itemHeight;
    private int imageMargin;
    /**
     * RefreshAdapterTask creates this on its first run, so it stays null until the first load
     * completes.
     */
    PictureAdapter adapter;
    private View loadingView;
    private DuEmptyView emptyView;
    LayoutInflater inflater;

    /**
     * Every picture from the last scan, whatever the filter; collectItems rebuilds it.
     */
    private ArrayList allItems = new ArrayList<>();

    /**
     * The current filter's items, newest first, with a blank header item at index 0; after
     * filterBy its size is one more than the number of pictures.
     */
    ArrayList<PictureItem> displayItems = new ArrayList<>();
    /**
     * Also serves as the lock for the synchronized path snapshots. Picks are matched to loaded
     * items by id, not by reference.
     */
    final ArrayList<PictureItem> selectedItems = new ArrayList<>();
    ArrayList<PictureFilter> filterItems = new ArrayList();
    /**
     * Reapplied on every reload, so the chosen tab survives resetState.
     */
    ListType currentFilter = ListType.ALL;
    private BroadcastReceiver clearReceiver = new ClearStateReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built and loaded only once; later calls reuse the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.durec_picture_list, null);
            initViews();
            loadPictures();
        }
        // A reused rootView may still be attached to the previous container, and Android refuses
        // to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        inflater = LayoutInflater.from(getActivity());

        shareButton = (TextView) rootView.findViewById(R.id.durec_picture_list_share);
        shareButton.setOnClickListener(this);
        deleteButton = (TextView) rootView.findViewById(R.id.durec_picture_list_delete);
        deleteButton.setOnClickListener(this);
        stitchButton = (TextView) rootView.findViewById(R.id.durec_picture_list_stitch);
        stitchButton.setOnClickListener(this);
        // All three buttons are assigned above because the posted refresh touches each of them.
        updateButtons();

        loadingView = rootView.findViewById(R.id.durec_loading_vew);

        // This must run before the decoration below is built, because the decoration reads
        // imageMargin.
        loadDimens();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.durec_picture_list_recycle_view);

        // Three columns, matching the 3 passed to the decoration and the divisor in loadDimens.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, imageMargin, 3));
    }

    @Override
    public void onClick(View v) {
        // Each action checks the same thresholds that RefreshButtonsTask shows: share and delete
        // need one pick, stitch needs two; otherwise a toast explains why nothing happened.
        if (v == shareButton) {
            if (selectedItems.size() > 0) {
                shareSelected();
            } else {
                Toast.makeText(getActivity(), getString(R.string.durec_picture_share_enable),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v == deleteButton) {
            if (selectedItems.size() > 0) {
                deleteSelected();
            } else {
                Toast.makeText(getActivity(), getString(R.string.durec_picture_share_enable),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v == stitchButton) {
            if (selectedItems.size() > 1) {
                stitchSelected();
            } else {
                Toast.makeText(getActivity(), getString(R.string.durec_picture_stitch_enable),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareSelected() {
        ArrayList list = new ArrayList<>();
        // Only paths whose files still exist are collected, and the snapshot is taken under the
        // selectedItems lock.
        synchronized (selectedItems) {
            for (PictureItem item : (ArrayList<PictureItem>) selectedItems) {
                if (FileUtils.exists(item.getPath())) {
                    list.add(item.getPath());
                }
            }
        }
        if (list.size() > 0) {
            VideoActions.shareFiles(getActivity(), list, new SelectionChangeListener(this));
        } else {
            Toast.makeText(getActivity(), getString(R.string.durec_picture_not_found),
                    Toast.LENGTH_SHORT).show();
            resetState();
        }
        // The share event is reported even when nothing was shared.
        trackShare();
    }

    private void deleteSelected() {
        // Nothing is deleted here; DeleteConfirmListener calls deleteFiles when the dialog button
        // is pressed.
        VideoActions.showDeleteConfirmDialog(getContext(), new DeleteConfirmListener(this));
        trackDelete();
    }

    final void deleteFiles() {
        ArrayList list = new ArrayList<>();
        synchronized (selectedItems) {
            for (PictureItem item : (ArrayList<PictureItem>) selectedItems) {
                if (FileUtils.exists(item.getPath())) {
                    list.add(item.getPath());
                }
            }
        }
        // The selection is cleared before DeleteFilesTask runs, so the reload it triggers starts
        // with no picks.
        selectedItems.clear();
        if (list.size() > 0) {
            TaskExecutor.execute(new DeleteFilesTask(this, list));
        } else {
            Toast.makeText(getActivity(), getString(R.string.durec_picture_not_found),
                    Toast.LENGTH_SHORT).show();
            resetState();
        }
    }

    private void stitchSelected() {
        ArrayList list = new ArrayList<>();
        // At most 10 pictures are stitched together
        int maxSize = selectedItems.size() < 10 ? selectedItems.size() : 10;
        // With 12 picks, only the first 10 in pick order are checked, and any missing file among
        // them is dropped, so fewer than 10 paths may be sent.
        synchronized (selectedItems) {
            for (int i = 0; i < maxSize; i++) {
                PictureItem item = (PictureItem) selectedItems.get(i);
                if (FileUtils.exists(item.getPath())) {
                    list.add(item.getPath());
                }
            }
        }
        if (list.size() > 0) {
            PictureCompositionActivity.start(getActivity(), list, "pictureList");
        } else {
            Toast.makeText(getActivity(), getString(R.string.durec_picture_not_found),
                    Toast.LENGTH_SHORT).show();
            resetState();
        }
        // The stitch event is reported whether or not the stitch screen opened.
        trackStitch();
    }

    void resetState() {
        // Clearing allItems here matters because collectItems leaves it untouched when the scan
        // finds no directories; without it, stale pictures would remain.
        allItems.clear();
        displayItems.clear();
        selectedItems.clear();
        filterItems.clear();
        loadPictures();
    }

    private void loadDimens() {
        int screenWidth = ScreenUtils.getDisplayWidth();
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_width);
        int ratio = getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_height);
        imageMargin = getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_margin);
        // Four margins span the three columns: on a 1080-pixel screen with a 12-pixel margin, each
        // cell is (1080 - 48) / 3 = 344 pixels wide.
        itemWidth = (screenWidth - imageMargin * 4) / 3;
        // The height scales the width by the ratio of the height dimension to the width dimension,
        // multiplying first so integer division loses less; with 100 and 150 this gives 344 * 150
        // / 100 = 516.
        itemHeight = itemWidth * ratio / maxWidth;
    }

    private void loadPictures() {
        // The loading view stays up until RefreshAdapterTask switches to NORMAL or HALF_EMPTY.
        showState(ViewState.LOADING);
        TaskExecutor.execute(new LoadMediaTask(this));
    }

    void applyMediaPaths(ArrayList list) {
        TaskExecutor.post(new FilterPicturesTask(this, list));
    }

    void updatePictureList(List list) {
        // This receives null when no directories were found, or the scanned buckets otherwise;
        // UpdateListTask does the rebuild.
        TaskExecutor.execute(new UpdateListTask(this, list));
    }

    void collectItems(List list) {
        // A null list keeps allItems as it is; only a real bucket list replaces it.
        if (list != null) {
            allItems.clear();
            for (MediaBucket bucket : (List<MediaBucket>) list) {
                for (MediaItem mediaItem : (List<MediaItem>) bucket.getItems()) {
                    // Each MediaItem is rewrapped as a new PictureItem carrying its id, path and
                    // date, so that it can hold filterType and selected.
                    PictureItem item = new PictureItem(this);
                    item.setId(mediaItem.getId());
                    item.setPath(mediaItem.getPath());
                    item.setDateAdded(mediaItem.getDateAdded());
                    // The separator is prefixed to the bucket name so it can be compared with the
                    // two slash-led folder names; an item from any other bucket keeps a null
                    // filterType and appears only under ALL.
                    if (TextUtils.equals(File.separator + bucket.getBucketName(), "/RecordMasterScreenshots")) {
                        item.filterType = ListType.ORIGIN;
                    } else if (TextUtils.equals(File.separator + bucket.getBucketName(), "/RecordMasterEdit")) {
                        item.filterType = ListType.EDIT;
                    }
                    allItems.add(item);
                }
            }
        }
    }

    final void updateFilterCounts() {
        int originCount;
        int editCount;
        filterItems.clear();
        originCount = 0;
        editCount = 0;
        // Items of neither type are skipped, so the ALL count below is the sum of the two bucket
        // counts, not allItems.size().
        for (PictureItem item : (ArrayList<PictureItem>) allItems) {
            if (item.filterType == ListType.ORIGIN) {
                originCount++;
            } else if (item.filterType == ListType.EDIT) {
                editCount++;
            }
        }
        // All three entries are rebuilt from scratch, with orders 1, 2 and 3 for ALL, ORIGIN and
        // EDIT.
        PictureFilter allFilter = new PictureFilter(this);
        allFilter.filterType = ListType.ALL;
        allFilter.count = originCount + editCount;
        allFilter.order = 1;
        filterItems.add(allFilter);
        PictureFilter originFilter = new PictureFilter(this);
        originFilter.filterType = ListType.ORIGIN;
        originFilter.count = originCount;
        originFilter.order = 2;
        filterItems.add(originFilter);
        PictureFilter editFilter = new PictureFilter(this);
        editFilter.filterType = ListType.EDIT;
        editFilter.count = editCount;
        editFilter.order = 3;
        filterItems.add(editFilter);
    }

    // Position 0 of the list is the header
    private void addHeader() {
        // A blank item fills the slot so that PictureAdapter's positions line up with the indices
        // of displayItems.
        displayItems.add(0, new PictureItem(this));
    }

    // Keeps only the selected items that are still present in the loaded list
    final void retainSelection() {
        ArrayList temp = new ArrayList<>();
        // The surviving pick objects are kept in their original order; a pick whose id no longer
        // appears is dropped.
        for (PictureItem item : (ArrayList<PictureItem>) selectedItems) {
            for (PictureItem pictureItem : (ArrayList<PictureItem>) allItems) {
                if (item.getId() == pictureItem.getId()) {
                    temp.add(item);
                    break;
                }
            }
        }
        selectedItems.clear();
        selectedItems.addAll(temp);
    }

    void filterBy(ListType type) {
        displayItems.clear();
        currentFilter = type;
        for (PictureItem item : (ArrayList<PictureItem>) allItems) {
            if (type == ListType.ALL) {
                // Earlier picks are marked by matching id, because collectItems has built new item
                // objects.
                for (PictureItem selectedItem : (ArrayList<PictureItem>) selectedItems) {
                    if (item.getId() == selectedItem.getId()) {
                        item.selected = true;
                        break;
                    }
                }
                displayItems.add(item);
            } else if (item.filterType == type) {
                for (PictureItem selectedItem : (ArrayList<PictureItem>) selectedItems) {
                    if (item.getId() == selectedItem.getId()) {
                        item.selected = true;
                        break;
                    }
                }
                displayItems.add(item);
            }
        }
        // Sorting before addHeader keeps the blank header out of the comparator and pins it at
        // index 0.
        Collections.sort(displayItems, new TimeComparator(PictureListFragment.this));
        addHeader();
        // notifyAdapter posts RefreshAdapterTask, which also sets the view state.
        notifyAdapter();
    }

    private void notifyAdapter() {
        TaskExecutor.post(new RefreshAdapterTask(this));
    }

    void showState(ViewState viewState) {
        loadingView.setVisibility(viewState == ViewState.LOADING ? View.VISIBLE : View.GONE);
        // LOADING shows only the loading view, NORMAL only the list, HALF_EMPTY the list together
        // with the empty message, and EMPTY only the message.
        recyclerView.setVisibility(viewState == ViewState.NORMAL || viewState == ViewState.HALF_EMPTY ? View.VISIBLE : View.GONE);
        showEmpty(viewState == ViewState.EMPTY || viewState == ViewState.HALF_EMPTY);
    }

    private void showEmpty(boolean visible) {
        if (visible) {
            // A ViewStub can be inflated only once, so the inflated view is kept and afterwards
            // shown by toggling its visibility.
            if (emptyView == null) {
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.durec_empty_view);
                emptyView = (DuEmptyView) viewStub.inflate();
                emptyView.setIcon(R.drawable.durec_no_screenshots);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // The EDIT tab has its own empty message; ALL and ORIGIN share the general one.
            if (currentFilter == ListType.EDIT) {
                emptyView.setMessage(R.string.durec_picture_list_edit_empty);
            } else {
                emptyView.setMessage(R.string.durec_picture_list_empty);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    final void updateButtons() {
        // RefreshButtonsTask reads selectedItems when it runs, not when it is posted.
        TaskExecutor.post(new RefreshButtonsTask(this));
    }

    final void updateStitchText() {
        // getString needs the fragment to be attached, so after detach the label is left
        // unchanged.
        if (isAdded()) {
            // The count is capped at 10: with 12 picks the label shows 10 of 10, matching the
            // limit that stitchSelected applies.
            String currentSelection = selectedItems.size() < 10 ? String.valueOf(selectedItems.size()) : String.valueOf(10);
            stitchButton.setText(getString(R.string.durec_picture_list_stitch, new Object[]{currentSelection, String.valueOf(10)}));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DRABEVAN.screenrecorder.screen.recording.action.CLEAR_BTN_STATE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(clearReceiver, filter);
    }

    final void clearSelection() {
        // Reached from the clear broadcast and from a successful share; displayed items are
        // matched to picks by id before their flags are reset.
        if (displayItems != null && selectedItems != null) {
            for (PictureItem item : (ArrayList<PictureItem>) displayItems) {
                for (PictureItem selectedItem : (ArrayList<PictureItem>) selectedItems) {
                    if (item.getId() == selectedItem.getId()) {
                        item.selected = false;
                        break;
                    }
                }
            }
            selectedItems.clear();
            updateButtons();
            notifyAdapter();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.clearReceiver);
        super.onDestroy();
    }

    final void trackCheckboxClick() {
        trackAction("checkbox_click");
    }

    final void trackCheckboxCancel() {
        trackAction("checkbox_cancel");
    }

    private void trackShare() {
        EventReporter.getInstance().reportEvent("local_images", "share_image", "local");
    }

    private void trackDelete() {
        EventReporter.getInstance().reportEvent("local_images", "delete_image", "local");
    }

    /**
     * DeleteFilesTask calls this once for each file it manages to delete.
     */
    final void trackDeleteSuccess() {
        trackAction("delete_image_success");
    }

    final void trackDeleteFail() {
        trackAction("delete_image_fail");
    }

    private void trackStitch() {
        EventReporter.getInstance().reportEvent("local_images", "stitch_image", "local");
    }

    final void trackPreview() {
        EventReporter.getInstance().reportEvent("local_images", "preview_image", "local");
    }

    /**
     * Reports under the same category as the other track methods, but with a null label, whereas
     * share, delete, stitch and preview pass "local".
     */
    void trackAction(String action) {
        EventReporter.getInstance().reportEvent("local_images", action, null);
    }

    @Override
    public String getPageName() {
        return "本地截图页面";
    }
}
