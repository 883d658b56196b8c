/*
 * Hosts the media picker: a fragment built from the launch extras shows the media, and this
 * activity supplies the toolbar, a folder popup and the result. The fragment calls back through
 * the listener interfaces. updateDirectoryList fills the popup's folders, onSelectionChanged
 * checks multi-select against maxCount and updates the Done label, onItemChosen returns a single
 * path at once, and openPreview starts the preview screen. Selected paths go back in an Intent
 * under SELECTED_PHOTOS. onCreate reads showVideo and maxCount from the intent before building the
 * adapter, popup and toolbar, which depend on them.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.DirectoryAdapter;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.DirectoryListListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.ItemChosenListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.adapter.SelectionListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.MediaPreviewFragment;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.PickerArguments;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.PickerFragment;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.PickerSelectionCallback;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.PreviewFragmentListener;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerActivity extends BaseActivity implements View.OnClickListener, DirectoryListListener, SelectionListener, ItemChosenListener, PreviewFragmentListener {
    /**
     * Caps the number of rows used when adjustDirectoryPopupHeight sizes the folder popup; it is
     * static, so every instance shares it.
     */
    public static int maxDirectoryItems = 5;
    /**
     * The fragment placed in R.id.container; onCreate looks it up by tag first and creates one
     * only when none is found.
     */
    PickerFragment previewFragment;
    ListPopupWindow directoryPopup;
    /**
     * Assigned only when onCreate creates the fragment, so it stays null when an existing fragment
     * is found by tag.
     */
    PickerSelectionCallback selectionListener;
    /**
     * Backing list for the folder popup, handed to DirectoryAdapter in onCreate and refilled in
     * place by updateDirectoryList.
     */
    List directoryItems = new ArrayList();
    TextView titleView;
    TextView directoryNameView;
    private DirectoryAdapter directoryAdapter;
    private View directoryAnchor;
    private boolean showVideo;
    private TextView doneButton;
    /**
     * Selection limit from the MAX_COUNT extra, default 9; a value of 1 or less hides the Done
     * button.
     */
    private int maxCount = 9;
    private MediaPreviewFragment exitGuard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent there are no options to read, so the activity closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        this.showVideo = getIntent().getBooleanExtra("SHOW_VIDEO", false);
        this.maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        setContentView(R.layout.__picker_activity_photo_picker);
        // The tag is derived from the extras, so a fragment already in the manager for the same
        // arguments is reused instead of added twice.
        String fragmentTag = PickerArguments.tagFor(getIntent().getExtras());
        this.previewFragment = (PickerFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (this.previewFragment == null) {
            this.previewFragment = PickerArguments.createFragment(getIntent().getExtras());
            // Listeners are wired only on a fresh fragment; each one points back at this activity
            // for previews, folder lists, selection checks and single picks.
            this.previewFragment.setPreviewListener(this);
            this.previewFragment.setDirectoryListListener(this);
            this.previewFragment.setSelectionListener(this);
            this.previewFragment.setItemChosenListener(this);
            this.selectionListener = (PickerSelectionCallback) this.previewFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, this.previewFragment, fragmentTag).commit();
            // Executing pending transactions runs the replace now instead of later, before the
            // popup and toolbar are set up below.
            getSupportFragmentManager().executePendingTransactions();
        }
        // The adapter gets singular and plural count strings for videos or images, depending on
        // showVideo.
        this.directoryAdapter = new DirectoryAdapter(this, this.directoryItems, this.showVideo ? R.string.__picker_video_one_count : R.string.__picker_image_one_count, this.showVideo ? R.string.__picker_video_count : R.string.__picker_image_count);
        initDirectoryPopup();
        setupToolbar(this.showVideo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the support library from restoring fragments on recreation.
        if (outState != null) {
            // Because the saved fragment state is dropped, a recreated activity starts without the
            // old fragment and onCreate builds a new one.
            outState.remove("android:support:fragments");
        }
    }

    /**
     * Builds the folder popup anchored to the folder button; it must run after directoryAdapter is
     * created, because the popup takes that adapter.
     */
    private void initDirectoryPopup() {
        this.directoryAnchor = findViewById(R.id.dir_select_btn);
        this.directoryNameView = (TextView) this.directoryAnchor.findViewById(R.id.file_dir);
        this.directoryNameView.setText(this.showVideo ? R.string.durec_all_videos : R.string.__picker_all_image);
        this.directoryPopup = new ListPopupWindow(checkActivityAlias());
        this.directoryPopup.setWidth(-1);
        this.directoryPopup.setAnchorView(this.directoryAnchor);
        this.directoryPopup.setAdapter(this.directoryAdapter);
        this.directoryPopup.setModal(true);
        this.directoryPopup.setBackgroundDrawable(new BitmapDrawable());
        this.directoryPopup.setDropDownGravity(80);
        // Row clicks go to DirectoryItemClickListener, and any dismissal hides the cover again
        // through PopupDismissListener.
        this.directoryPopup.setOnItemClickListener(new DirectoryItemClickListener(this));
        // The anchor's own clicks come back to onClick, which toggles the popup.
        this.directoryAnchor.setOnClickListener(this);
        this.directoryPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Shows or removes the cover view that onClick turns on while the folder popup is open.
     */
    public void setCoverVisible(boolean visible) {
        findViewById(R.id.__picker_cover).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getActivityAlias() {
        return this.showVideo ? "视频选择页面(单选)" : "图片选择页面";
    }

    @Override
    public void onBackPressed() {
        if (this.exitGuard == null || !this.exitGuard.isPreviewVisible()) {
            super.onBackPressed();
        } else {
            this.exitGuard.runOnHide(new PopBackStackRunnable(this));
        }
    }

    /**
     * With maxCount above 1, the Done button starts visible but disabled and reads 0 of maxCount.
     * With a limit of 1 or less it is hidden.
     */
    private void setupToolbar(boolean video) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.__picker_back).setOnClickListener(new BackClickListener(this));
        this.titleView = (TextView) toolbar.findViewById(R.id.__picker_title);
        this.titleView.setText(video ? R.string.durec_all_videos : R.string.__picker_all_image);
        this.doneButton = (TextView) toolbar.findViewById(R.id.__picker_done);
        if (this.maxCount > 1) {
            this.doneButton.setOnClickListener(new DoneClickListener(this));
            this.doneButton.setVisibility(View.VISIBLE);
            this.doneButton.setEnabled(false);
            this.doneButton.setText(getString(R.string.__picker_done_with_count, Integer.valueOf(0), Integer.valueOf(this.maxCount)));
            return;
        }
        this.doneButton.setVisibility(View.GONE);
    }

    /**
     * Only sets the result; callers finish the activity afterwards, as DoneClickListener and
     * onItemChosen do.
     */
    void returnSelectedPhotos(ArrayList selectedPhotos) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("SELECTED_PHOTOS", selectedPhotos);
        setResult(-1, intent);
    }

    /**
     * Returns this activity itself, used as the Context and for the finishing check in onClick.
     */
    public MediaPickerActivity checkActivityAlias() {
        return this;
    }

    /**
     * isCheckboxChecked is the item's state before the click, so checking a box reports
     * checkbox_click and unchecking one reports checkbox_cancel.
     */
    private void reportCheckboxClick(boolean isCheckboxChecked) {
        EventReporter.getInstance().reportEvent("image_edit", !isCheckboxChecked ? "checkbox_click" : "checkbox_cancel", null);
    }

    /**
     * The height is the row height times the folder count, capped at maxDirectoryItems. With a cap
     * of 5, eight folders give five rows and three folders give three; with no folders the height
     * becomes 0.
     */
    public void adjustDirectoryPopupHeight() {
        if (this.directoryAdapter != null) {
            int adapterCount = this.directoryAdapter.getCount();
            if (adapterCount >= maxDirectoryItems) {
                adapterCount = maxDirectoryItems;
            }
            if (this.directoryPopup != null) {
                this.directoryPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.__picker_item_directory_height) * adapterCount);
            }
        }
    }

    /**
     * Only the folder button is handled. A showing popup is dismissed; otherwise, unless the
     * activity is finishing, the popup is sized, the cover is shown and the popup opens. The
     * folder event is reported in both cases, under a video or an image category.
     */
    @Override
    public void onClick(View v) {
        if (v == this.directoryAnchor) {
            if (this.directoryPopup.isShowing()) {
                this.directoryPopup.dismiss();
            } else if (checkActivityAlias() != null && !checkActivityAlias().isFinishing()) {
                adjustDirectoryPopupHeight();
                setCoverVisible(true);
                this.directoryPopup.show();
            }
            if (this.showVideo) {
                EventReporter.getInstance().reportEvent("trim_details", "folder_click", null);
            } else {
                EventReporter.getInstance().reportEvent("image_edit", "folder_click", null);
            }
        }
    }

    @Override
    public void updateDirectoryList(List directories) {
        this.directoryItems.clear();
        this.directoryItems.addAll(directories);
        this.directoryAdapter.notifyDataSetChanged();
        adjustDirectoryPopupHeight();
    }

    @Override
    public boolean onSelectionChanged(int position, boolean checked, List selectedItems) {
        boolean result = false;
        int selectedCount = selectedItems.size();
        reportCheckboxClick(checked);
        selectedCount = (checked ? -1 : 1) + selectedCount;
        this.doneButton.setEnabled(selectedCount > 1);
        if (selectedCount > this.maxCount) {
            Toast.makeText(checkActivityAlias(), getString(R.string.__picker_over_max_count_tips, Integer.valueOf(this.maxCount)), 1).show();
        } else {
            this.doneButton.setText(getString(R.string.__picker_done_with_count, Integer.valueOf(selectedCount), Integer.valueOf(this.maxCount)));
            result = true;
        }
        return result;
    }

    @Override
    public boolean onItemChosen(int position, MediaItem item) {
        ArrayList photos = new ArrayList();
        if (!TextUtils.isEmpty(item.getPath())) {
            photos.add(item.getPath());
        }
        returnSelectedPhotos(photos);
        finish();
        if (this.showVideo) {
            EventReporter.getInstance().reportEvent("trim_details", "video_select", null);
        } else {
            EventReporter.getInstance().reportEvent("image_edit", "image_click", null);
        }
        return true;
    }

    @Override
    public void openPreview(View transitionView, int position) {
        ArrayList paths = new ArrayList(this.previewFragment.getSelectionHolder().getPathList());
        PreviewBuilderFactory.createBuilder().putMediaItems(paths).putCurrentItem(position).startActivityForDefaultResult(checkActivityAlias());
    }
}
