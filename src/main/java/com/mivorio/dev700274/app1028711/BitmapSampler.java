package com.mivorio.dev700274.app1028711;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers that decode a stream twice: first for bounds only, then at a power-of-two sample
 * size capped by maxWidth and maxHeight.
 */
public final class BitmapSampler {

    public static boolean isLimitSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        // A zero or negative maxWidth means no limit was set, so 2048 is used as the cap.
        return maxWidth > 0 ? maxWidth : 2048;
    }

    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : 2048;
    }

    public static Bitmap decodeSampledBitmap(InputStream in, int reqWidth, int reqHeight) {
        // Marked at its start, through a buffer if the stream has no mark of its own, so that the
        // second decode can reset to the start.
        if (!in.markSupported()) in = new BufferedInputStream(in);
        in.mark(Integer.MAX_VALUE);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);

        // Depends on outWidth and outHeight that the bounds-only pass just filled in.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        try {
            // Back to the mark at the start, so the second decode reads the whole image again; a
            // failed reset is ignored.
            in.reset();
        } catch (IOException ignored) {
        }

        return BitmapFactory.decodeStream(in, null, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        final int maxWidth = getMaxWidth();
        final int maxHeight = getMaxHeight();
        // Requested sizes are clamped to the caps so that a large request still cannot exceed
        // them.
        reqWidth = reqWidth > maxWidth ? maxWidth : reqWidth;
        reqHeight = reqHeight > maxHeight ? maxHeight : reqHeight;

        // Doubles the sample size until both scaled sides fit. For example, 4000x3000 with a
        // 1024x1024 request gives 4, since 4000/4=1000.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    static int maxWidth;
    static int maxHeight;
}
