/*
 * Saves, measures, downsamples, blurs and round-crops Android bitmaps. Sizing flows from
 * getImageSize, which reads only the image bounds, through computeSampleSize and
 * calculateInSampleSize, whose result sets the decode factor in decodeSampledBitmap. blurBitmap
 * runs boxBlur twice over packed int pixels, each pass writing its output transposed so the second
 * pass blurs the other axis and restores the layout. The class holds no state between calls.
 */
package com.DRABEVAN.screenrecorder.screen.recording.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static String saveBitmap(File file, Bitmap b) {
        return saveBitmap(file, b, Bitmap.CompressFormat.JPEG, 90);
    }

    public static String saveBitmap(File file, Bitmap b, Bitmap.CompressFormat format, int quality) {
        // With a null bitmap, an existing target file is still deleted and null is returned.
        if (file == null || b == null) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
        String result = null;
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // The path is returned only when compress reports success, so callers test the result
            // for null.
            boolean compressed = b.compress(format, quality, fos);
            fos.flush();
            if (compressed) {
                FileUtils.notifyFileChanged(file.getAbsolutePath());
                result = file.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            // Open or write failures delete the partial file and leave the result null.
            file.delete();
        } catch (IOException e) {
            file.delete();
        } finally {
            // Close errors are swallowed so they cannot replace the computed result.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * get bitmap info
     */
    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated, so this stays cheap for large images.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        ImageSize imageSize = new ImageSize(options.outWidth, options.outHeight);
        return imageSize;
    }

    /**
     * decode image to bitmap, but may compress the width and height.
     */
    public static Bitmap decodeSampledBitmap(String path, int frameWidth,
                                             int frameHeight, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The bounds are read first so the sample size is known before the full decode.
        ImageSize imageSize = getImageSize(path);

        //calculate the sample size
        options.inSampleSize = calculateInSampleSize(imageSize, -1, frameWidth
                * frameHeight);

        // With maxLength -1 only the pixel budget frameWidth*frameHeight limits the factor; e.g.
        // 4000x3000 with a 1920x1080 budget gives ceil(sqrt(12000000/2073600)) = 3, rounded to 4,
        // so the decode is 1000x750.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A non-positive reqWidth or reqHeight falls back to the image's own size on that axis; if
        // both are non-positive no resizing is tried.
        if (reqWidth > 0 || reqHeight > 0) {
            reqWidth = reqWidth <= 0 ? imageSize.width : reqWidth;
            reqHeight = reqHeight <= 0 ? imageSize.height : reqHeight;
            float sampleSize = (float) Math
                    .ceil(Math.max((double) imageSize.width / reqWidth, (double) imageSize.height
                            / reqHeight));

            // Extra scaling runs only when the request needs more reduction than decoding gave;
            // e.g. 4000x3000 with reqWidth 1000 and no height gives sampleSize ceil(max(4, 1)) =
            // 4, so an inSampleSize of 4 keeps the bitmap, while an inSampleSize of 2 scales it by
            // min(1000/2000, 3000/1500) = 0.5.
            if (sampleSize > 1 && sampleSize > options.inSampleSize) {
                // The smaller ratio keeps both sides within the request and preserves the aspect
                // ratio.
                float scale = Math.min((float) reqWidth / bitmap.getWidth(),
                        (float) reqHeight / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);
            }
        }
        return bitmap;
    }

    /**
     * sample size
     */
    public static int calculateInSampleSize(ImageSize imageSize, int maxLength, int maxSize) {
        // Up to 8 the raw factor becomes the next power of two (3 gives 4, 5 gives 8); above 8 it
        // becomes the next multiple of 8 (10 gives (10+7)/8*8 = 16).
        int initialSize = computeSampleSize(imageSize, maxLength, maxSize);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeSampleSize(ImageSize imageSize, int maxLength, int maxSize) {
        double width = imageSize.width;
        double height = imageSize.height;

        // -1 turns off the pixel-count limit; otherwise this is the smallest whole factor whose
        // square brings width*height down to at most maxSize.
        int initialSize = maxSize == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / maxSize));

        // -1 turns off the side limit and caps the factor at 128; otherwise this is the largest
        // factor that keeps both sides at least maxLength.
        int maxSampleSize = maxLength == -1 ? 128 : (int) Math.min(Math.floor(width / maxLength),
                Math.floor(height / maxLength));

        // If the cap does not bind, both -1 give 1, a pixel limit alone gives initialSize, and a
        // set side limit gives maxSampleSize; if the cap is below initialSize, initialSize is
        // returned.
        if (maxSampleSize >= initialSize) {
            if (maxLength == -1 && maxSize == -1) {
                return 1;
            } else if (maxLength == -1) {
                return initialSize;
            } else {
                return maxSampleSize;
            }
        }
        return initialSize;
    }

    /**
     * blur bitmap
     */
    public static Bitmap blurBitmap(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();

        // Two buffers are needed because boxBlur reads unchanged neighbours while it writes.
        int[] pix = new int[w * h];
        int[] pixels = new int[w * h];


        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The source bitmap is only read; the blurred pixels go into the new ARGB_8888 bitmap.
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < 1; i++) {
            // Pass one blurs rows of pixels into pix, transposed to w rows of h; pass two, with
            // the sizes swapped, blurs the original columns and writes back into pixels in the
            // original layout. Radius 8 averages 17 samples per axis.
            boxBlur(pixels, pix, w, h, 8);
            boxBlur(pix, pixels, h, w, 8);
        }

        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int r = radius * 2 + 1;
        // Maps a channel sum of r samples (0 to 255*r) to its average without a division per
        // pixel; radius 8 gives r = 17 and 4352 entries.
        int[] tableSum = new int[r * 256];
        for (int i = 0; i < r * 256; i++) {
            tableSum[i] = i / r;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            // Output is transposed: input row y becomes column y of out, stepping by height for
            // each pixel.
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Primes the window for x = 0; indices left of the row clamp to the first pixel, so
            // that pixel counts radius+1 times.
            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[outIndex] = (tableSum[ta] << 24) | (tableSum[tr] << 16) | (tableSum[tg] << 8) | tableSum[tb];

                // Slides the window by adding the pixel entering on the right and removing the one
                // leaving on the left, both clamped to the row so edge pixels repeat.
                int i1 = x + radius + 1;
                if (i1 > widthMinus1) i1 = widthMinus1;
                int i2 = x - radius;
                if (i2 < 0) i2 = 0;
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // Masking before subtracting keeps this exact, since the difference is a signed
                // multiple of 65536 and the arithmetic shift yields the channel difference.
                tr += (((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16);
                tg += (((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8);
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    private static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

    /**
     * Create rounded bitmap
     */
    public static Bitmap createRoundedBitmap(
            Bitmap bitmap, int width, int height, float rx) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The opaque rounded rectangle is a mask: with SRC_IN the bitmap drawn next keeps only the
        // pixels inside this shape.
        canvas.drawRoundRect(rectF, rx, rx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        float wScale = (float) width / bitmap.getWidth();
        float hScale = (float) height / bitmap.getHeight();
        // The larger scale makes the image cover the whole target. Example: 200x100 into 100x100
        // gives max(0.5, 1.0) = 1.0. drawBitmap copies the centred width x height region of the
        // scaled bitmap.
        float scale = Math.max(wScale, hScale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(Math.abs((bitmap.getWidth() * scale - width) / 2), Math.abs((bitmap.getHeight() * scale - height) / 2));
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Centre-crop offsets; e.g. 200x100 at scale 1.0 into 100x100 gives left = 50 and top = 0.
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + width, top + height), rect, paint);

        return output;
    }
}
