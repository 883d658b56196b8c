/*
 * Edits a single image with a mosaic tool and a crop tool, and saves the result as a new JPEG. The
 * image path comes either from a shared image intent, with content URIs copied into the cache, or
 * from the path and function extras; LoadPicTask then loads it while the loading view shows.
 * onClick toggles editMode between none, mosaics and crop, and updateModeUi applies it. Saving
 * starts only from the interstitial ad's onAdClosed callback; it maps any crop box back to bitmap
 * pixels, writes into the edit directory and opens a preview. Back asks before discarding unsaved
 * mosaics or crop changes.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.ad.AppConfig;
import com.DRABEVAN.screenrecorder.screen.recording.ad.InterstitialAdManager;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterEditDirs;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.crop.CropHelper;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.crop.CropImageView;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.PreviewBuilderFactory;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.MosaicView;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.CustomDialog;
import com.DRABEVAN.screenrecorder.screen.recording.ui.ToastUtil;
import com.DRABEVAN.screenrecorder.screen.recording.util.BitmapUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PictureEditActivity extends BaseActivity implements View.OnClickListener, InterstitialAdManager.OnAdInterstitialListener {
    static final String logTag = PictureEditActivity.class.getSimpleName();
    /**
     * The mode values double as the function intent extra, so a caller passes 0, 1 or 2 to pick
     * the starting mode.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOSAICS = 1;
    private static final int MODE_CROP = 2;
    MosaicView mosaicView;
    CropImageView cropImageView;
    View loadingView;
    View cropButton;
    View mosaicsButton;
    ImageView saveButton;
    String imagePath;
    CropHelper cropController;
    /**
     * Set as saveImage begins; while it is true, further saveImage calls return at once.
     */
    boolean saving = false;
    private int editMode = MODE_NONE;
    /**
     * The crop margins are read in setupCropRegion and subtracted again in saveImage. Both are set
     * whenever cropController is, so the crop branch of saveImage always sees them set.
     */
    private int marginHorizontal;
    private int marginTop;
    private ImageView backButton;

    @Override
    public void onClick(View view) {
        // Each button toggles its own mode and logs the switch: leaving the other mode logs that
        // mode's cancel, entering logs a click, and tapping the active mode logs a cancel and
        // returns to none. For example, in crop mode, tapping mosaics logs crop_cancel, then
        // mosaics_click, and sets MODE_MOSAICS.
        if (view == mosaicsButton) {
            if (editMode == MODE_CROP) {
                logCropCancel();
            }
            if (editMode != MODE_MOSAICS) {
                logMosaicsClick();
            } else if (editMode == MODE_MOSAICS) {
                logMosaicsCancel();
            }
            editMode = editMode == MODE_MOSAICS ? MODE_NONE : MODE_MOSAICS;
            updateModeUi();
        } else if (view == cropButton) {
            if (editMode == MODE_MOSAICS) {
                logMosaicsCancel();
            }
            if (editMode != MODE_CROP) {
                logCropClick();
            } else if (editMode == MODE_CROP) {
                logCropCancel();
            }
            editMode = editMode == MODE_CROP ? MODE_NONE : MODE_CROP;
            updateModeUi();
        } else if (view == saveButton) {
            AppConfig config = AppConfig.getInstance(saveButton.getContext());
            InterstitialAdManager manager = new InterstitialAdManager(saveButton.getContext(), this);
            manager.setMaxShowCountAdmob(config.getMaxShowOfDayAdmob());
            manager.setMaxShowCountFan(config.getMaxShowOfDayFan());
            manager.setEnableAdmob(config.isLiveAMSaveImage());
            manager.setEnableFan(config.isLiveFBSaveImage());
            manager.setAdmobUnitId(config.getAMSaveImage());
            manager.setFanUnitId(config.getFBSaveImage());
            manager.show();
        } else if (view == backButton) {
            onBackPressed();
        }
    }

    /**
     * This is the only place in the class that calls saveImage; the save_image event is logged
     * after the save work has been dispatched.
     */
    @Override
    public void onAdClosed() {
        saveImage();
        logSaveImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_picture_edit);
        readIntent();
        // A path that FileUtils reports missing finishes the screen and shows a toast instead of
        // building the editor.
        if (!FileUtils.exists(imagePath)) {
            finish();
            ToastUtil.showShortToast(R.string.durec_picture_not_found);
        } else {
            initViews();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getType();
            // A MIME type containing image, such as image/png from a share, means the image is in
            // the data URI; any other intent uses the path and function extras instead.
            if (!TextUtils.isEmpty(type) && type.contains("image")) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // Content URIs are copied to a local file because only a file path is kept;
                    // other schemes use the URI's path directly.
                    imagePath = "content".equals(uri.getScheme()) ? copyToCache(uri) : uri.getPath();
                }
            } else {
                editMode = intent.getIntExtra("function", MODE_NONE);
                imagePath = intent.getStringExtra("path");
            }
        }
    }

    /**
     * Streams the URI's content into a fixed cache file named shared_image in 8 KB chunks, so each
     * share overwrites the previous copy. Returns the file's absolute path, or null when the
     * resolver gives no stream or reading fails.
     */
    private String copyToCache(Uri uri) {
        File outFile = new File(getCacheDir(), "shared_image");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return outFile.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Logger.error(logTag, "Error reading shared image: " + e.getMessage(), e);
            return null;
        } finally {
            // The streams opened so far are closed here on every way out of the try, including the
            // early null return.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeException) {
                Logger.error(logTag, "Close stream IOException: " + closeException.getMessage(), closeException);
            }
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.durec_back);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.durec_picture_edit_save);
        saveButton.setOnClickListener(this);
        mosaicsButton = findViewById(R.id.durec_picture_edit_mosaics_view);
        mosaicsButton.setOnClickListener(this);
        cropButton = findViewById(R.id.durec_picture_edit_crop_view);
        cropButton.setOnClickListener(this);
        loadingView = findViewById(R.id.durec_loading_view);
        cropImageView = (CropImageView) findViewById(R.id.durec_picture_crop_view);
        mosaicView = (MosaicView) findViewById(R.id.durec_picture_mosaic_view);
        mosaicView.setOnImageDisplayRectChangedListener(new CropRectListener(this));
        // The loading view stays visible while LoadPicTask runs through TaskExecutor.
        loadingView.setVisibility(View.VISIBLE);
        TaskExecutor.execute(new LoadPicTask(this));
    }

    final void updateModeUi() {
        // Crop mode also builds the crop area, but only on its first successful setup, because
        // setupCropArea does nothing once cropController exists.
        if (editMode == MODE_CROP) {
            showCropMode();
            setupCropArea();
        } else if (editMode == MODE_MOSAICS) {
            showMosaicMode();
        } else {
            showNoneMode();
        }
    }

    private void showMosaicMode() {
        mosaicsButton.setSelected(true);
        cropButton.setSelected(false);
        mosaicView.setEnabled(true);
        cropImageView.setEnabled(false);
    }

    /**
     * Unlike mosaic mode, crop mode clears the mosaic view and makes the crop view visible. None
     * mode clears the mosaic view too, but leaves the crop view's visibility as it was.
     */
    private void showCropMode() {
        mosaicsButton.setSelected(false);
        cropButton.setSelected(true);
        mosaicView.clear();
        mosaicView.setEnabled(false);
        cropImageView.setEnabled(true);
        cropImageView.setVisibility(View.VISIBLE);
    }

    private void showNoneMode() {
        mosaicsButton.setSelected(false);
        cropButton.setSelected(false);
        mosaicView.clear();
        mosaicView.setEnabled(false);
        cropImageView.setEnabled(false);
    }

    /**
     * Does nothing after the first setup. If the mosaic view has no display rect yet, no
     * controller is made and the next switch to crop mode tries again.
     */
    final void setupCropArea() {
        if (cropController == null) {
            setupCropRegion(mosaicView.getImageDisplayRect());
            cropImageView.invalidate();
        }
    }

    /**
     * The crop box starts with the same size and position as availableRect, covering the whole
     * displayed image shifted by the margins. For example, imageRect (0,100,1080,1900) with
     * margins 20 and 40 gives both rects as (20,140,1100,1940).
     */
    private void setupCropRegion(Rect imageRect) {
        if (imageRect != null) {
            cropController = new CropHelper(cropImageView);
            marginHorizontal = getResources().getDimensionPixelSize(R.dimen.durec_picture_edit_margin_horizontal);
            marginTop = getResources().getDimensionPixelSize(R.dimen.durec_picture_edit_margin_top);
            int left = imageRect.left + (imageRect.width() - imageRect.width()) / 2 + marginHorizontal;
            int top = imageRect.top + (imageRect.height() - imageRect.height()) / 2 + marginTop;
            RectF roiRect = new RectF(left, top, left + imageRect.width(), top + imageRect.height());
            Rect availableRect = new Rect(imageRect.left + marginHorizontal, imageRect.top + marginTop, imageRect.right + marginHorizontal, imageRect.bottom + marginTop);
            cropController.setup(availableRect, roiRect, false);
            cropImageView.setCropHelper(cropController);
        }
    }

    /**
     * Without a crop controller the whole mosaic bitmap is saved; otherwise the crop box is first
     * converted back to bitmap pixels. Both paths continue on TaskExecutor with an output path
     * made up front.
     */
    private void saveImage() {
        if (!saving) {
            loadingView.setVisibility(View.VISIBLE);
            saving = true;
            mosaicView.setEnabled(false);
            cropImageView.setEnabled(false);
            Bitmap mosaicBitmap = mosaicView.getMosaicBitmap();
            String outputPath = createOutputPath();
            if (cropController == null) {
                TaskExecutor.execute(new SaveBitmapRunnable(this, outputPath, mosaicBitmap));
            } else {
                // Map the on-screen crop rectangle back into bitmap coordinates
                Rect displayRect = mosaicView.getImageDisplayRect();
                int bitmapWidth = mosaicBitmap.getWidth();
                int bitmapHeight = mosaicBitmap.getHeight();
                float scaleX = (float) displayRect.width() / (float) bitmapWidth;
                float scaleY = (float) displayRect.height() / (float) bitmapHeight;
                Rect currentCropRect = cropController.getCropRect();
                // Each edge subtracts the display offset and the margin added in setupCropRegion,
                // then divides by the scale. For example, a 1080x1920 bitmap shown as 540x960 at
                // top 100 with margins 20 and 40 gives a scale of 0.5, so a crop top of 340 maps
                // to (340-100-40)/0.5 = 400; the int cast truncates.
                int cropLeft = (int) ((float) (currentCropRect.left - displayRect.left - marginHorizontal) / scaleX);
                int cropTop = (int) ((float) (currentCropRect.top - displayRect.top - marginTop) / scaleY);
                int cropRight = (int) ((float) (currentCropRect.right - displayRect.left - marginHorizontal) / scaleX);
                int cropBottom = (int) ((float) (currentCropRect.bottom - displayRect.top - marginTop) / scaleY);
                Rect imageRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
                TaskExecutor.execute(new CropSaveRunnable(this, mosaicBitmap, imageRect, bitmapWidth, bitmapHeight, outputPath));
            }
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 in memory so BitmapRegionDecoder can cut the
     * region, then scales the piece when the rect is wider than maxWidth or taller than maxHeight.
     * Returns null when the rect lies outside the image or when encoding or decoding fails; an
     * OutOfMemoryError while scaling returns the unscaled region.
     */
    Bitmap cropRegion(Bitmap source, Rect cropRect, int maxWidth, int maxHeight) {
        Bitmap resultBitmap = null;
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            int imageWidth = regionDecoder.getWidth();
            int imageHeight = regionDecoder.getHeight();
            try {
                resultBitmap = regionDecoder.decodeRegion(cropRect, new BitmapFactory.Options());
                // Scale the cropped region down when it exceeds the target size
                if (resultBitmap != null && (cropRect.width() > maxWidth || cropRect.height() > maxHeight)) {
                    Matrix scaleMatrix = new Matrix();
                    // Each axis is scaled to exactly the limit on its own, so the aspect ratio can
                    // change. For example, a 2000x1000 region with limits of 1000x1000 becomes
                    // 1000x1000.
                    scaleMatrix.postScale((float) maxWidth / (float) cropRect.width(), (float) maxHeight / (float) cropRect.height());
                    resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), scaleMatrix, true);
                }
            } catch (IllegalArgumentException e) {
                Logger.warn(logTag, "Rectangle " + cropRect + " is outside of the image (" + imageWidth + "," + imageHeight + ")");
            }
            return resultBitmap;
        } catch (IOException ioException) {
            Logger.error(logTag, "Error cropping image: " + ioException.getMessage(), ioException);
            return resultBitmap;
        } catch (OutOfMemoryError oomError) {
            Logger.error(logTag, "OOM cropping image: " + oomError.getMessage(), oomError);
            return resultBitmap;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    Logger.error(logTag, "Close inputStream IOException: " + closeException.getMessage(), closeException);
                }
            }
        }
    }

    /**
     * Success is judged by a non-empty path from BitmapUtils.saveBitmap. The bitmap is recycled
     * after either outcome, so callers must not use it afterwards. A HideLoadingRunnable is posted
     * in every case, including a null bitmap.
     */
    void saveBitmap(String outputPath, Bitmap bitmap) {
        if (bitmap == null) {
            showSaveFailed();
        } else {
            String savedPath = BitmapUtils.saveBitmap(new File(outputPath), bitmap, Bitmap.CompressFormat.JPEG, 100);
            if (!TextUtils.isEmpty(savedPath)) {
                onImageSaved(outputPath);
            } else {
                showSaveFailed();
            }
            recycleBitmap(bitmap);
        }
        TaskExecutor.post(new HideLoadingRunnable(this));
    }

    /**
     * Opens the preview with the new file as its only item, then posts FinishRunnable to close
     * this screen and logs success.
     */
    private void onImageSaved(String outputPath) {
        showMessage(R.string.durec_picture_save_success);
        ArrayList imageList = new ArrayList();
        imageList.add(outputPath);
        PreviewBuilderFactory.createBuilder().putMediaItems(imageList).putCurrentItem(0).putFrom("pictureEdit").startActivity(this);
        TaskExecutor.post(new FinishRunnable(this));
        logSaveImageSuccess();
    }

    private void showSaveFailed() {
        showMessage(R.string.durec_picture_save_fail);
        logSaveImageFail();
    }

    /**
     * Skips null or already recycled bitmaps, so it can be called more than once on the same
     * bitmap.
     */
    void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Toasts go through a posted ToastRunnable instead of being shown directly.
     */
    private void showMessage(int resId) {
        TaskExecutor.post(new ToastRunnable(this, resId));
    }

    /**
     * Ensures the edit directory exists, then names the file from the current local time as
     * yyyyMMdd_HHmmss followed by _rmedited.jpg.
     */
    private String createOutputPath() {
        String editDir = RecordMasterEditDirs.getEditDir();
        FileUtils.ensureDir(editDir);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = dateFormat.format(new Date(System.currentTimeMillis()));
        return editDir + File.separator + timestamp + "_rmedited.jpg";
    }

    @Override
    public void onBackPressed() {
        // Back leaves directly only when there is neither a mosaic nor a crop change; otherwise
        // the discard dialog asks first.
        if (!mosaicView.hasMosaic() && !cropImageView.hasCropChanges()) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Uses the same layout and prompt as the stitch screen's exit dialog; confirm goes to
     * DiscardDialogListener, and cancel has no listener.
     */
    private void showDiscardDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitlePanelVisible(false);
        dialog.setHeaderVisible(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog_layout, null);
        ((ImageView) customView.findViewById(R.id.emoji_icon)).setImageResource(R.drawable.durec_delete_dialog_icon);
        customView.findViewById(R.id.emoji_title).setVisibility(View.GONE);
        ((TextView) customView.findViewById(R.id.emoji_message)).setText(R.string.durec_picture_edit_prompt);
        dialog.setCustomView(customView);
        dialog.setPositiveButton(R.string.durec_common_confirm, new DiscardDialogListener(this));
        dialog.setNegativeButton(R.string.durec_common_cancel, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Save events use the edit label, while the mode and cancel events below pass a null label.
     */
    private void logSaveImage() {
        EventReporter.getInstance().reportEvent("image_edit", "save_image", "edit");
    }

    private void logSaveImageSuccess() {
        EventReporter.getInstance().reportEvent("image_edit", "save_image_success", "edit");
    }

    private void logSaveImageFail() {
        EventReporter.getInstance().reportEvent("image_edit", "save_image_fail", "edit");
    }

    final void logEditCancel() {
        EventReporter.getInstance().reportEvent("image_edit", "edit_cancel", null);
    }

    private void logMosaicsClick() {
        EventReporter.getInstance().reportEvent("image_edit", "mosaics_click", null);
    }

    private void logMosaicsCancel() {
        EventReporter.getInstance().reportEvent("image_edit", "mosaics_cancel", null);
    }

    private void logCropClick() {
        EventReporter.getInstance().reportEvent("image_edit", "crop_click", null);
    }

    private void logCropCancel() {
        EventReporter.getInstance().reportEvent("image_edit", "crop_cancel", null);
    }

    @Override
    public String getActivityAlias() {
        return "图片编辑页面";
    }
}
