package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.util.DisplayMetrics;

final class DisplayUtils {
    /**
     * The screen's smaller side in px: its width when held upright.
     */
    static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * True when the screen is wider than the reference width, as in landscape.
     */
    static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
    }
}
