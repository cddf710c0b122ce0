/*
 * Answers, through the application instance, whether this device can set wallpapers. Also builds
 * the chooser that shares the app's name and store link.
 */
package com.mivorio.dev700274.app1028711;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class WallpaperSupport {
    /**
     * True when this device can't set wallpapers.
     */
    static boolean isDisabled() {
        // Relies on MivorioApplication.onCreate having run, since getInstance is null before that.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, a device may support wallpapers yet not allow setting them, so either
            // check can disable the feature.
            return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
        }
        // On M only support is checked; below M this is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported();
    }

    /**
     * A chooser that shares the app itself: its name and its market link.
     */
    static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // One text carries both parts: the app name, a space, then the market link for this
        // package.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " market://details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
