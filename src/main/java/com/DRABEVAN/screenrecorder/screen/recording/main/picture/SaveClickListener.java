/*
 * Starts saving the stitched picture when the submit button is pressed. It disables the button and
 * converts each page's saved top and bottom from view coordinates into source-image pixels. It
 * builds a timestamped output path in the edit directory, configures the activity's imageStore,
 * shows the loading view, and runs SaveTask on a new thread.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture;

import android.util.Pair;
import android.view.View;

import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterEditDirs;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SaveClickListener implements View.OnClickListener {

    final PictureCompositionActivity activity;

    SaveClickListener(PictureCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled to block a second save; SaveResultRunnable enables it again only when the save
        // fails.
        activity.submitButton.setEnabled(false);
        activity.logSaveImage();

        List<String> picList = new ArrayList<String>();
        List<Pair<Integer, Integer>> areaList = new ArrayList<Pair<Integer, Integer>>();

        for (int i = 0; i < activity.images.size(); i++) {
            PageItem image = activity.images.get(i);
            picList.add(image.picPath);

            // View offsets are multiplied by pageType and divided by scaleRatio: savedTopY 100,
            // pageType 2 and scaleRatio 4 give 50.
            int actualTop = Math.round(image.savedTopY * image.pageType / image.scaleRatio);
            int actualBottom = Math.round(image.savedBottomY * image.pageType / image.scaleRatio);

            // 未记录原始高度时使用整张图片的高度
            if (image.originalHeight == 0) {
                // The bottom then becomes the whole bitmap height, scaled the same way, and the
                // cast truncates it instead of rounding it.
                actualBottom = (int) (image.bitmap.getHeight() * image.pageType / image.scaleRatio);
            }
            Logger.debug(PictureCompositionActivity.logTag, "Pic:" + i + ", Top:" + actualTop + ", Bottom" + actualBottom);
            areaList.add(new Pair<Integer, Integer>(actualTop, actualBottom));
        }

        String editpath = RecordMasterEditDirs.getEditDir();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        // The file name is the save time in yyyyMMdd_HHmmss form followed by _rmedited.jpg.
        final String outputpath = editpath + File.separator +
                time + "_rmedited.jpg";
        // imageStore is configured here, on the UI thread, before SaveTask reads it on the worker
        // thread.
        activity.imageStore.setMaxMemory(20);
        activity.imageStore.setTargetPath(outputpath);

        activity.loadingView.setVisibility(View.VISIBLE);
        // Stitching runs off the UI thread; SaveTask posts its result back through TaskExecutor.
        new Thread(new SaveTask(this, picList, areaList)).start();
    }
}
