/*
 * Finds where two equally wide bitmaps overlap vertically, comparing cheap per-row signatures
 * instead of whole pixel rows. First it builds one signature per row for each image. Next it
 * measures the rows that match at the same index from the top and from the bottom, and leaves them
 * out. Then it tries every pair of start rows in the remaining bands, extends a tolerant run from
 * each pair and scores it, and keeps the best. isCancelled is checked only between these phases,
 * and the outcome goes to the callback.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.picture.stitch;

import android.graphics.Bitmap;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

public class RecognizeTask implements Runnable {

    final BitmapRecognizer recognizer;

    Bitmap bitmapA, bitmapB;
    RecognizeCallback callback;

    int[] rowSumsA; // A图每行（隔列采样）像素通道值的加和
    /**
     * Same per-row signature for bitmap B.
     */
    int[] rowSumsB;
    boolean isCancelled;

    public RecognizeTask(BitmapRecognizer recognizer) {
        this.recognizer = recognizer;
        isCancelled = false;
    }

    @Override
    public void run() {

        // Missing inputs throw on the running thread instead of reaching onFail.
        if (bitmapA == null || bitmapB == null) {
            throw new NullPointerException("Bitmap is null.");
        }

        if (callback == null) {
            throw new NullPointerException("Callback is null.");
        }

        int widthA = bitmapA.getWidth();
        int widthB = bitmapB.getWidth();

        // 要求图片的宽度要相同
        if (widthA != widthB) {
            callback.onFail();
            return;
        }

        int heightA = bitmapA.getHeight();
        int heightB = bitmapB.getHeight();

        rowSumsA = new int[heightA];
        rowSumsB = new int[heightB];

        int[] pixels = new int[widthA]; // 用于读取图片A和图片B的像素值

        for (int y = 0; y < heightA; y++) { //遍历A图的每一行
            bitmapA.getPixels(pixels, 0, widthA, 0, y, widthA, 1);
            int sum = 0;
            // Samples every second column and adds alpha, red and green; blue is not counted. An
            // opaque white pixel adds 765, so a 1080-wide row of opaque white sums to 540 * 765 =
            // 413,100.
            for (int x = 0; x < widthA; x += 2) {
                int pixel = pixels[x];
                int alpha = (pixel >> 24) & 0xff;
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                sum += alpha + (green + red);
            }
            rowSumsA[y] = sum;
        }

        if (isCancelled) {
            callback.onCancel();
            return;
        }

        for (int y = 0; y < heightB; y++) {
            bitmapB.getPixels(pixels, 0, widthA, 0, y, widthA, 1);
            int sum = 0;
            for (int x = 0; x < widthB; x += 2) {
                int pixel = pixels[x];
                int alpha = (pixel >> 24) & 0xff;
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                sum += alpha + (green + red);
            }
            rowSumsB[y] = sum;
        }

        if (isCancelled) {
            callback.onCancel();
            return;
        }

        int topAreaHeight = 0; //两图顶部相同区域的高度
        // Works out to widthA. Two rows match when their signatures differ by less than this; at
        // width 1080, that is a total difference under 1080 over 540 samples.
        int allowDiff = widthA * 2 / 2;
        // Counts rows that match at the same index starting from row 0. These rows are excluded
        // from where a run may start.
        for (int i = 0; i < Math.min(heightA, heightB); i++) {
            if (rowSumsA[i] - rowSumsB[i] < allowDiff && rowSumsA[i] - rowSumsB[i] > -allowDiff) {
                topAreaHeight++;
            } else {
                break;
            }
        }

        int bottomAreaHeight = 0; //两图底部相同区域的高度
        // Counts downward from the shorter height, comparing the same index in both images. If
        // every row matches, the top and bottom counts together exceed the height, the start
        // ranges below are empty, and the task fails.
        for (int i = Math.min(heightA, heightB) - 1; i >= 0; i--) {
            if (rowSumsA[i] - rowSumsB[i] < allowDiff && rowSumsA[i] - rowSumsB[i] > -allowDiff) {
                bottomAreaHeight++;
            } else {
                break;
            }
        }

        if (isCancelled) {
            callback.onCancel();
            return;
        }

        // One mismatched row is tolerated per run. A run of at least 75 rows can absorb up to 3
        // mismatches.
        int allowPixelErrorCount = 1;    // 允许出现像素误差的计数

        int maxMatchLength = 0;
        int maxScore = 0;
        int maxPosA = -1;
        int maxPosB = -1;
        int effectiveHeightA = heightA - bottomAreaHeight - topAreaHeight;
        int effectiveHeightB = heightB - bottomAreaHeight - topAreaHeight;
        for (int posA = topAreaHeight; posA < heightA - bottomAreaHeight; posA++) {
            for (int posB = topAreaHeight; posB < heightB - bottomAreaHeight; posB++) {
                // Starting rows must match strictly. Inside a run, a difference exactly equal to
                // allowDiff is not counted as a mismatch.
                if (rowSumsA[posA] - rowSumsB[posB] >= allowDiff || rowSumsA[posA] - rowSumsB[posB] <= -allowDiff) {
                    continue;
                }

                int matchLength = 0;
                int score = 0;
                int myAllowPixelErrorCount = allowPixelErrorCount;
                // A run may extend into the excluded bottom rows; it stops only at an image's end
                // or at a mismatch it can't absorb.
                while (posA + matchLength < heightA && posB + matchLength < heightB) {
                    if (rowSumsA[posA + matchLength] - rowSumsB[posB + matchLength] > allowDiff ||
                            rowSumsA[posA + matchLength] - rowSumsB[posB + matchLength] < -allowDiff) {
                        if (myAllowPixelErrorCount > 0) {
                            myAllowPixelErrorCount--;
                        } else {
                            break;
                        }
                    }

                    // The weight depends on where the run starts, not on the current row. It is 1
                    // to 5 for a start lower in A's band, plus 0 to 4 for a start higher in B's
                    // band. A start in the last eighth of A and the first eighth of B earns 9 per
                    // row, so 100 matched rows score 900.
                    int add = 1;
                    if (posA > topAreaHeight + effectiveHeightA * 7 / 8) {
                        add = 5;
                    } else if (posA > topAreaHeight + effectiveHeightA * 3 / 4) {
                        add = 3;
                    } else if (posA > topAreaHeight + effectiveHeightA / 2) {
                        add = 2;
                    }

                    if (posB < topAreaHeight + effectiveHeightB / 8) {
                        add += 4;
                    } else if (posB < topAreaHeight + effectiveHeightB / 4) {
                        add += 2;
                    } else if (posB < topAreaHeight + effectiveHeightB / 2) {
                        add += 1;
                    }

                    score += add;

                    // maxMatchLength follows the run that holds the best score, so it always
                    // belongs to the same run as maxPosA and maxPosB.
                    if (score > maxScore) {
                        maxPosA = posA;
                        maxPosB = posB;
                        maxScore = score;
                    }

                    matchLength++;
                    if (posA == maxPosA && posB == maxPosB) {
                        maxMatchLength = matchLength;
                    }

                    // A run that reaches 32 and then 75 rows gains one extra mismatch allowance
                    // each time.
                    if (matchLength == 32 || matchLength == 75) {
                        myAllowPixelErrorCount++;
                    }
                }
            }
        }

        Logger.debug(BitmapRecognizer.TAG, "topAreaHeight:" + topAreaHeight);
        Logger.debug(BitmapRecognizer.TAG, "bottomAreaHeight:" + bottomAreaHeight);
        Logger.debug(BitmapRecognizer.TAG, "maxMatchLength:" + maxMatchLength);
        Logger.debug(BitmapRecognizer.TAG, "maxPosA:" + maxPosA);
        Logger.debug(BitmapRecognizer.TAG, "maxPosB:" + maxPosB);

        if (isCancelled) {
            callback.onCancel();
            return;
        }

        // No pair of start rows matched at all.
        if (maxPosA == -1 || maxPosB == -1) {
            callback.onFail();
            return;
        }

        // A's start must lie at or below one third of A, and B's start at or above two thirds of
        // B. With both heights 2000, maxPosA must be at least 666 and maxPosB at most 1333.
        if (maxPosA < heightA / 3 || maxPosB > heightB * 2 / 3) {
            callback.onFail();
            return;
        }

        MatchResult matchResult = new MatchResult();
        // Reports the middle of the best run. With maxPosA 1200, maxPosB 300 and length 400, the
        // result is 1400 in A and 500 in B.
        matchResult.matchStartA = maxPosA + maxMatchLength / 2;
        matchResult.matchStartB = maxPosB + maxMatchLength / 2;
        matchResult.matchLength = maxMatchLength;

        callback.onMatch(matchResult);
    }

}
