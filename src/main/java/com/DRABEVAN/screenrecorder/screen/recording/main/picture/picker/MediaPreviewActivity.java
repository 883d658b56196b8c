/*
 * Shows a full-screen pager of the image paths passed in the mediaItems extra, starting at
 * current_item, with a toolbar on top and share, delete and edit buttons below. Tapping the
 * picture toggles both bars with slide animations. The helper listener classes reach into the
 * package-visible fields and log methods here and act on the path from getCurrentPath. While
 * started, an idle floating recorder window is hidden, and onStop asks for it to be shown again
 * with the camera state captured in onStart.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.fragment.MediaPreviewFragment;
import com.DRABEVAN.screenrecorder.screen.recording.main.rate.RateDialogHelper;
import com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;

import java.util.ArrayList;

public class MediaPreviewActivity extends BaseActivity {
    /**
     * Static and set from a dimension in onCreate; it is the slide distance for both bars.
     */
    private static float toolbarHeight;
    Toolbar toolbar;
    LinearLayout optionLayout;
    MediaPreviewFragment mediaFragment;
    /**
     * Camera state read in onStart and passed to showWithOptions in onStop.
     */
    private boolean floatingWindowVisible = false;
    private TextView titleView;
    /**
     * Value of the from extra; notification or pictureEdit triggers a rate-dialog check in
     * onDestroy.
     */
    private String from;
    /**
     * These listeners are created by field initialisers, so they exist before initOptionLayout
     * attaches them.
     */
    private View.OnClickListener shareClickListener = new PreviewShareClickListener(this);
    private View.OnClickListener deleteClickListener = new PreviewDeleteClickListener(this);
    private View.OnClickListener editClickListener = new PreviewEditClickListener(this);

    @Override
    protected void onStart() {
        super.onStart();
        this.floatingWindowVisible = FloatingWindowManager.getInstance(DuRecorderApplication.getAppContext()).isCameraActive();
        if (!FloatingWindowManager.getInstance(DuRecorderApplication.getAppContext()).isRecording() && FloatingWindowManager.getInstance(DuRecorderApplication.getAppContext()).isCenterShown()) {
            FloatingWindowManager.getInstance(DuRecorderApplication.getAppContext()).hideWindow(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!FloatingWindowManager.getInstance(DuRecorderApplication.getAppContext()).isRecording() && !FloatingWindowManager.getInstance(DuRecorderApplication.getAppContext()).isCenterShown()) {
            FloatingWindowManager.getInstance(DuRecorderApplication.getAppContext()).showWithOptions(false, this.floatingWindowVisible, "image_preview");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int currentItem;
        // The window flag is added before super.onCreate and setContentView, so it applies from
        // the first layout.
        getWindow().addFlags(1024);
        super.onCreate(savedInstanceState);
        ArrayList<String> mediaItems;
        toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.durec_main_tool_bar_height);
        setContentView(R.layout.durec_picture_preview);
        currentItem = getIntent().getIntExtra("current_item", 0);
        mediaItems = getIntent().getStringArrayListExtra("mediaItems");
        initToolbar();
        initOptionLayout();
        // mediaFragment is still null in onCreate of a new instance, and saved fragment state is
        // dropped, so a new fragment is added here.
        if (this.mediaFragment == null) {
            this.mediaFragment = MediaPreviewFragment.newInstance(mediaItems, currentItem);
            this.mediaFragment.setToggleClickListener(new PreviewToggleClickListener(this));
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.mediaFragment).commit();
        }
        this.from = getIntent().getStringExtra("from");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the support library from restoring fragments on recreation.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    private void initToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.durec_preview_toolbar);
        this.toolbar.setBackgroundResource(R.color.durec_preview_toolbar_bg);
        this.titleView = (TextView) this.toolbar.findViewById(R.id.__picker_title);
        this.toolbar.findViewById(R.id.__picker_back).setOnClickListener(new PreviewBackClickListener(this));
    }

    private void initOptionLayout() {
        this.optionLayout = (LinearLayout) findViewById(R.id.durec_option_layout);
        this.optionLayout.findViewById(R.id.durec_picture_share).setOnClickListener(this.shareClickListener);
        this.optionLayout.findViewById(R.id.durec_picture_delete).setOnClickListener(this.deleteClickListener);
        this.optionLayout.findViewById(R.id.durec_picture_edit).setOnClickListener(this.editClickListener);
    }

    /**
     * Returns the path at the fragment's current index, or an empty string when the list is null
     * or empty; DeleteImageTask and checkActivityAlias skip work on that empty value.
     */
    final String getCurrentPath() {
        int currentIndex = this.mediaFragment.getCurrentIndex();
        return (this.mediaFragment.getPaths() == null || this.mediaFragment.getPaths().size() <= 0) ? "" : (String) this.mediaFragment.getPaths().get(currentIndex);
    }

    @Override
    public String getActivityAlias() {
        return "图片预览页面";
    }

    /**
     * Sets the title to the text between the last slash and the last dot, so /a/b/shot.png shows
     * shot. The path needs a dot after its last slash.
     */
    public void checkActivityAlias() {
        String path = getCurrentPath();
        if (!TextUtils.isEmpty(path)) {
            this.titleView.setText(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
        }
    }

    /**
     * The option layout's visibility stands for both bars, because they always hide and show
     * together.
     */
    public void toggleBars() {
        if (this.optionLayout.getVisibility() == View.VISIBLE) {
            hideBars();
        } else {
            showBars();
        }
    }

    /**
     * Slides the toolbar up and the option layout down by toolbarHeight over 300 ms. The hide
     * listeners set each view GONE only when its animation ends, so toggleBars still sees VISIBLE
     * until then.
     */
    private void hideBars() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator toolbarAnimator = createTranslateAnimator(this.toolbar, 0.0f, -toolbarHeight);
        toolbarAnimator.addListener(new ToolbarHideListener(this));
        ObjectAnimator optionAnimator = createTranslateAnimator(this.optionLayout, 0.0f, toolbarHeight);
        optionAnimator.addListener(new OptionLayoutHideListener(this));
        animatorSet.playTogether(new Animator[]{toolbarAnimator, optionAnimator});
        animatorSet.start();
    }

    /**
     * Slides both bars from their hidden offsets back to 0 over 300 ms, with ToolbarShowListener
     * and OptionLayoutShowListener attached.
     */
    private void showBars() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator toolbarAnimator = createTranslateAnimator(this.toolbar, -toolbarHeight, 0.0f);
        toolbarAnimator.addListener(new ToolbarShowListener(this));
        ObjectAnimator optionAnimator = createTranslateAnimator(this.optionLayout, toolbarHeight, 0.0f);
        optionAnimator.addListener(new OptionLayoutShowListener(this));
        animatorSet.playTogether(new Animator[]{optionAnimator, toolbarAnimator});
        animatorSet.start();
    }

    private ObjectAnimator createTranslateAnimator(View target, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, new float[]{start, end});
        animator.setDuration(300);
        return animator;
    }

    @Override
    protected void onDestroy() {
        if (this.mediaFragment != null) {
            // Clears the toggle listener so the fragment no longer holds a reference back to this
            // activity.
            this.mediaFragment.setToggleClickListener(null);
        }
        super.onDestroy();
        // The rate-dialog check runs only when the screen was opened from a notification or from
        // picture editing.
        if (TextUtils.equals(this.from, "notification") || TextUtils.equals(this.from, "pictureEdit")) {
            RateDialogHelper.showIfNeeded(DuRecorderApplication.getAppContext());
        }
    }

    /**
     * Called by the listener classes in this package; each log method reports one fixed
     * local_images event.
     */
    final void logEditClick() {
        EventReporter.getInstance().reportEvent("local_images", "edit_image", null);
    }

    final void logShareClick() {
        EventReporter.getInstance().reportEvent("local_images", "share_image", "preview");
    }

    final void logDeleteClick() {
        EventReporter.getInstance().reportEvent("local_images", "delete_image", "preview");
    }

    final void logDeleteSuccess() {
        EventReporter.getInstance().reportEvent("local_images", "delete_image_success", null);
    }

    final void logDeleteFail() {
        EventReporter.getInstance().reportEvent("local_images", "delete_image_fail", null);
    }
}
