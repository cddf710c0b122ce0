package com.mivorio.dev700274.app1028711;

import android.content.res.Resources;
import android.util.DisplayMetrics;

final class ScreenMetrics {
    /**
     * The larger side of the screen in px.
     */
    static int getMaxSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
