package com.mivorio.dev700274.app1028711;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when no "set as" chooser can start.
 */
final class WallpaperHelper {
    static boolean prefersChooser() {
        return false;
    }

    static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void startFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
