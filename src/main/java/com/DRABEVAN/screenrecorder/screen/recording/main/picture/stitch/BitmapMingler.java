/*
 * Stitches chosen horizontal bands from several image files, top to bottom, into one PNG at the
 * target path and returns that path, or null when nothing can be written. The caller sets the
 * target path, and optionally a memory budget, before calling mingle or mingleWithListener. The
 * first pass reads only each file's dimensions, drops files that can't be decoded and clamps every
 * band. composeBitmap then scales all bands to one common width, shrinking everything further if
 * the pixel total is over the budget. Finally it decodes one source at a time and streams its rows
 * into a PngWriter, reporting progress as it goes.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.util.Size;

import ar.com.hjg.pngj.FilterType;
import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.ImageLineHelper;
import ar.com.hjg.pngj.PngWriter;
import com.DRABEVAN.screenrecorder.screen.recording.util.FileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BitmapMingler {

    /**
     * Pixel budget for the stitched output. The default is 4,194,304 pixels, the same value that
     * setMaxMemory(8) produces.
     */
    private int maxPixels = 2048 * 2048;
    private String outputPath;

    public void setMaxMemory(int megaBytes) {
        // The budget is half the byte count, so setMaxMemory(16) gives 16 * 1024 * 1024 / 2 =
        // 8,388,608 pixels. With int arithmetic, this overflows once megaBytes reaches 2048.
        maxPixels = megaBytes * 1024 * 1024 / 2;
    }

    public void setTargetPath(String targetImagePath) {
        this.outputPath = targetImagePath;
    }

    public String mingle(List<String> bitmapPathList, List<Pair<Integer, Integer>> topBottomList) {
        return mingleWithListener(bitmapPathList, topBottomList, null);
    }

    public String mingleWithListener(List<String> bitmapPathList,
                                     List<Pair<Integer, Integer>> topBottomList, ProgressListener progressListener) {
        // Both lists must be non-null with no null elements, and they must have equal sizes;
        // otherwise an IllegalArgumentException is thrown before any file is read.
        validateList(bitmapPathList);
        validateList(topBottomList);
        if (bitmapPathList.size() != topBottomList.size()) {
            throw new IllegalArgumentException("Bitmap's list size should equals to topBottom's list.");
        }

        if (outputPath == null) {
            throw new IllegalArgumentException("You should set target image path first.");
        }

        List<String> imgPathList = new ArrayList<>();
        List<Pair<Integer, Integer>> topBottomPairList = new ArrayList<>();
        List<Size> sizeList = new ArrayList<>();
        for (int i = 0; i < bitmapPathList.size(); i++) {
            String imgPath = bitmapPathList.get(i);

            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated. This keeps the first pass cheap.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, opts);
            // A file that can't be decoded is skipped together with its band. The three lists
            // built below therefore stay aligned by index.
            if (opts.outHeight == 0 || opts.outWidth == 0) {
                Logger.debug("BitmapMingler","imgPath "+imgPath+"can not decode");
                continue;
            }

            Pair<Integer, Integer> topBottom = topBottomList.get(i);
            Size size = new Size(opts.outWidth, opts.outHeight);
            int top = topBottom.first;
            int bottom = topBottom.second;
            // A reversed band is accepted: (900, 100) becomes top 100, bottom 900. The band is
            // then clamped to the image's rows.
            if (top > bottom) {
                int temp = top;
                top = bottom;
                bottom = temp;
            }

            if (top < 0) {
                top = 0;
            }

            if (bottom > size.getHeight()) {
                bottom = size.getHeight();
            }

            sizeList.add(size);
            imgPathList.add(imgPath);
            topBottomPairList.add(new Pair<>(top, bottom));
        }

        // Returns null when no input file could be decoded.
        if (imgPathList.size() == 0){
            return null;
        }

        return composeBitmap(sizeList, imgPathList, topBottomPairList, progressListener);
    }

    /**
     * 根据传入的顺序按照传入的进行拼接,只拼接传入参数中的上下部位
     */
    private String composeBitmap(final List<Size> sizeList, final List<String> bitmapPathList,
                                 final List<Pair<Integer, Integer>> topBottomPairList,
                                 ProgressListener progressListener) {
        int imageCount = bitmapPathList.size();
        int maxWidth = 0;
        // Every band is scaled to the width of the widest image. With widths 1080 and 720, the
        // ratios become 1.0 and 1.5.
        for (int i = 0; i < imageCount; i++) {
            maxWidth = Math.max(maxWidth, sizeList.get(i).getWidth());
        }

        List<Float> scaleRatioList = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            scaleRatioList.add(1.0f * maxWidth / sizeList.get(i).getWidth());
        }

        int totalHeightAfterScale = 0;
        for (int i = 0; i < imageCount; i++) {
            Pair<Integer, Integer> topBottomPair = topBottomPairList.get(i);
            if (topBottomPair == null) {
                continue;
            }

            int scaledHeight = (int) ((topBottomPair.second - topBottomPair.first) * scaleRatioList.get(i));
            // Despite its name, this sums pixel area (scaled band height times maxWidth). Example:
            // bands of 1000 and 400 rows at ratios 1.0 and 1.5 give (1000 + 600) * 1080 =
            // 1,728,000.
            totalHeightAfterScale += scaledHeight * maxWidth;
        }

        int division = 1;
        if (totalHeightAfterScale > maxPixels) {
            // Over budget, the width and every ratio are divided by the same integer. With the
            // example above and a 1,000,000-pixel budget, division is ceil(1.728) = 2, finalWidth
            // becomes 540, and the ratios become 0.5 and 0.75.
            division = (int) Math.ceil(1.0f * totalHeightAfterScale / maxPixels);
        }

        int finalWidth = maxWidth / division;
        for (int i = 0; i < imageCount; i++) {
            Pair<Integer, Integer> targetPair = topBottomPairList.get(i);
            if (targetPair == null) {
                continue;
            }

            float scaleRatio = scaleRatioList.get(i);

            // From here on, the ratio list and the band list hold final output-scale values. The
            // band bounds are rescaled from the source-row values kept in the first pass.
            float finalRatio = scaleRatio / division;
            scaleRatioList.set(i, finalRatio);

            int top = (int) (targetPair.first * finalRatio);
            int bottom = (int) (targetPair.second * finalRatio);
            topBottomPairList.set(i, new Pair<>(top, bottom));
        }

        // The PNG height must be known up front, so it is the sum of the rescaled band heights.
        int totalHeight = 0;
        for (int i = 0; i < topBottomPairList.size(); i++) {
            Pair<Integer, Integer> targetPair = topBottomPairList.get(i);
            int height = targetPair.second - targetPair.first;
            totalHeight += height;
        }

        Logger.debug("BitmapMingler", "createBitmap width:" + finalWidth);
        Logger.debug("BitmapMingler", "createBitmap totalHeight:" + totalHeight);

        // init png writer
        PngWriter pngWriter = null;
        try {
            // The image is 8 bits per channel with no alpha. If creating the writer throws a
            // RuntimeException, null is returned before any source is decoded.
            pngWriter = new PngWriter(new File(outputPath),
                    new ImageInfo(finalWidth, totalHeight, 8, false));
            // FILTER_NONE writes the rows without PNG prediction filtering.
            pngWriter.setCompLevel(-1);
            pngWriter.setFilterType(FilterType.FILTER_NONE);
        } catch (RuntimeException e) {
            return null;
        }

        // init row and scratchRgb
        int[] scratchRgb = new int[finalWidth];
        // One row buffer and one pixel buffer, each finalWidth wide, are reused for every output
        // line.
        ImageLineInt row = new ImageLineInt(pngWriter.imgInfo);

        // compose every part of bitmap
        int rowCount = 0;
        int lastPercent = 0;
        for (int i = 0; i < bitmapPathList.size(); i++) {
            Pair<Integer, Integer> targetPair = topBottomPairList.get(i);
            // Sources are fully decoded here, one at a time, and recycled before the next one is
            // opened. At most one source and its scaled copy are in memory together.
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPathList.get(i));

            float scaleRatio = scaleRatioList.get(i);
            int scaledWidth = (int) (bitmap.getWidth() * scaleRatio);
            int scaledHeight = (int) (bitmap.getHeight() * scaleRatio);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);

            int bitmapWidth = scaledBitmap.getWidth();
            int top = targetPair.first;
            int height = targetPair.second - targetPair.first;
            Logger.debug("BitmapMingler", "scaleRatio:" + scaleRatio);
            Logger.debug("BitmapMingler", "scaled width:" + bitmapWidth);

            for (int h = 0; h < height; h++) {
                // Copies one scaled row, starting at the band's top, into scratchRgb.
                // setPixelsRGB8 then packs it into the PNG row, and the row is appended. Rows go
                // out strictly in band order.
                scaledBitmap.getPixels(scratchRgb, 0, finalWidth, 0, top + h, bitmapWidth, 1);
                ImageLineHelper.setPixelsRGB8(row, scratchRgb);
                pngWriter.writeRow(row);

                if (progressListener != null) {
                    rowCount++;
                    // Progress is reported only when the integer percentage changes, so onProgress
                    // fires at most about once per percent.
                    int percent = rowCount * 100 / totalHeight;
                    if (percent != lastPercent) {
                        progressListener.onProgress(percent);
                        lastPercent = percent;
                    }
                }
            }

            // createScaledBitmap can hand back the source itself. The isRecycled checks keep that
            // shared object from being recycled twice.
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // end() finishes the PNG stream before the file is closed and its path is returned.
        pngWriter.end();
        pngWriter.close();
        FileUtils.notifyFileChanged(outputPath);
        return outputPath;
    }

    /**
     * Raw List so that the path list and the pair list can both be checked. The error message
     * names the index of the first null element.
     */
    private void validateList(List list) {
        if (list == null) {
            throw new IllegalArgumentException("list should not be null!");
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                throw new IllegalArgumentException("The element index=" + i + " in the list is null");
            }
        }
    }

}
