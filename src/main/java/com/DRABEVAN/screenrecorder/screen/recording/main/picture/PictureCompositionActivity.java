/*
 * Hosts the stitch screen for several images whose paths arrive in the extra_image_paths intent
 * extra, and finishes at once when that extra is absent. onCreate shows the loading view and hands
 * the paths to ImageLoadTask, which fills images. checkActivityAlias then hides the loading view,
 * shows the container and builds the LongImageAdapter over that same list. Back presses always go
 * through a confirm dialog, and start refuses to open the screen when free space is short. The log
 * methods report image_edit events tagged with the stitch label.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch.BitmapMingler;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch.BitmapRecognizer;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.LongImageAdapter;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.LongImageRecyclerView;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.RangeSeekBar;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.DeviceUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class PictureCompositionActivity extends BaseActivity {
    public static String logTag = "PicComposite";
    static final int spacing = RangeSeekBar.dpToPx(16);
    static final int minHeight = RangeSeekBar.dpToPx(30);
    /**
     * Filled by ImageLoadTask with only the images that decoded and are taller than 30dp, then
     * passed as is to createAdapter.
     */
    List<PageItem> images = new ArrayList<PageItem>();
    BitmapRecognizer cache = new BitmapRecognizer();
    BitmapMingler imageStore = new BitmapMingler();
    View loadingView;
    View submitButton;
    /**
     * Holds the value of the from extra; it is null when start was given an empty source, since
     * the extra is then not added.
     */
    String sourceFrom;
    LongImageAdapter composer;
    int currentIndex = -1;
    private View containerView;
    private View backButton;
    private LongImageRecyclerView imageRecyclerView;
    private BitmapListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> imagePaths = intent.getStringArrayListExtra("extra_image_paths");
        if (imagePaths == null) {
            finish();
        } else {
            sourceFrom = intent.getStringExtra("from");
            setContentView(R.layout.durec_picture_stitch);
            // checkActivityAlias later uses loadingView and containerView, so it relies on
            // onCreate having reached this branch.
            containerView = findViewById(R.id.durec_picture_snitch_container);
            loadingView = findViewById(R.id.durec_picture_snitch_loading);
            TaskExecutor.execute(new ImageLoadTask(this, imagePaths));
        }
    }

    /**
     * Switches from loading to content once images are ready. The adapter is built over images as
     * it stands at this call, and load is called on it right after creation.
     */
    final void checkActivityAlias() {
        loadingView.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
        imageRecyclerView = (LongImageRecyclerView) findViewById(R.id.durec_picture_stitch_recycler);
        backButton = findViewById(R.id.durec_picture_stitch_back);
        backButton.setOnClickListener(new ActivityActionListener(this));
        adapter = new BitmapListAdapter(this);
        StitchListAdapter strategy = new StitchListAdapter(this);
        composer = imageRecyclerView.createAdapter(adapter, strategy, images);
        composer.load();
        submitButton = findViewById(R.id.durec_picture_stitch_submit);
        submitButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Back never leaves directly: it always opens the exit dialog, whose confirm button is wired
     * to ExitDialogListener and whose cancel button goes to DismissDialogListener.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Builds the prompt from the shared emoji dialog layout with its title panel, header and emoji
     * title hidden, leaving only the icon and the durec_picture_edit_prompt message; tapping
     * outside also cancels it.
     */
    final void showExitDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitlePanelVisible(false);
        dialog.setHeaderVisible(false);
        View view = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog_layout, null);
        ((ImageView) view.findViewById(R.id.emoji_icon)).setImageResource(R.drawable.durec_delete_dialog_icon);
        view.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.emoji_message)).setText(R.string.durec_picture_edit_prompt);
        dialog.setCustomView(view);
        dialog.setPositiveButton(R.string.durec_common_confirm, new ExitDialogListener(this));
        dialog.setNegativeButton(R.string.durec_common_cancel, new DismissDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public String getActivityAlias() {
        return "picComposeActivity";
    }

    /**
     * Opens the screen only if DeviceUtils reports enough free space; otherwise a long toast is
     * shown and nothing starts. The paths go in extra_image_paths, which onCreate reads back.
     */
    public static void start(Context context, ArrayList imagePaths, String source) {
        // Requires at least 20 MB of free storage
        if (!DeviceUtils.hasFreeSpace(20971520L)) {
            ToastUtil.showLongToast(context, R.string.durec_cut_video_no_space);
        } else {
            Intent intent = new Intent(context, PictureCompositionActivity.class);
            intent.putExtra("extra_image_paths", imagePaths);
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra("from", source);
            }
            context.startActivity(intent);
        }
    }

    /**
     * These report image_edit events with the action as the second argument and stitch as the
     * label, matching the save_image events PictureEditActivity sends with an edit label.
     */
    final void logLineMove() {
        EventReporter.getInstance().reportEvent("image_edit", "line_move", "stitch");
    }

    final void logCutStart() {
        EventReporter.getInstance().reportEvent("image_edit", "cut_start", "stitch");
    }

    final void logCutFinish() {
        EventReporter.getInstance().reportEvent("image_edit", "cut_finish", "stitch");
    }

    final void logCutCancel() {
        EventReporter.getInstance().reportEvent("image_edit", "cut_cancel", "stitch");
    }

    final void logCutReset() {
        EventReporter.getInstance().reportEvent("image_edit", "cut_reset", "stitch");
    }

    final void logStitchCancel() {
        EventReporter.getInstance().reportEvent("image_edit", "stitch_cancel", "stitch");
    }

    final void logSaveImage() {
        EventReporter.getInstance().reportEvent("image_edit", "save_image", "stitch");
    }

    final void logSaveImageSuccess() {
        EventReporter.getInstance().reportEvent("image_edit", "save_image_success", "stitch");
    }

    final void logSaveImageFail() {
        EventReporter.getInstance().reportEvent("image_edit", "save_image_fail", "stitch");
    }
}
