/*
 * Runs as a task that decodes each given path into a PageItem for PictureCompositionActivity,
 * downsampling large files, then posts a StitchCheckRunnable with a flag saying whether any image
 * was dropped. Kept items are appended to the activity's images list in input order.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.graphics.BitmapFactory;

import com.DRABEVAN.screenrecorder.screen.recording.main.picture.ui.RangeSeekBar;
import com.DRABEVAN.screenrecorder.screen.recording.util.BitmapUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;

import java.util.ArrayList;

class ImageLoadTask implements Runnable {
    final PictureCompositionActivity activity;
    final ArrayList imagePaths;

    ImageLoadTask(PictureCompositionActivity activity, ArrayList imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public void run() {
        // An image that fails to decode or whose height is at most 30dp is left out. For example,
        // with three paths where the second decodes to null, images gets the first and third and
        // hasSmallImage becomes true.
        int minHeight = RangeSeekBar.dpToPx(30);
        boolean hasSmallImage = false;
        for (int i = 0; i < imagePaths.size(); i++) {
            String imagePath = (String) imagePaths.get(i);
            PageItem pageItem = new PageItem(activity);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size comes from BitmapUtils, given the file's size, -1 and the display
            // width squared; it is also stored in pageType below.
            options.inSampleSize = BitmapUtils.calculateInSampleSize(BitmapUtils.getImageSize(imagePath), -1, ScreenUtils.getDisplayWidth() * ScreenUtils.getDisplayWidth());
            pageItem.bitmap = BitmapFactory.decodeFile(imagePath, options);
            pageItem.picPath = imagePath;
            pageItem.pageType = options.inSampleSize;
            if (pageItem.bitmap == null || pageItem.bitmap.getHeight() <= minHeight) {
                hasSmallImage = true;
            } else {
                activity.images.add(pageItem);
            }
        }
        TaskExecutor.post(new StitchCheckRunnable(this, hasSmallImage));
    }
}
