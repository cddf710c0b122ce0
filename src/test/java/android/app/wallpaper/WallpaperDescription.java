package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 class. Robolectric 4.18.1's WallpaperManager shadow names
 * it in its fields and methods, and the SDK 35 jar that the tests run on lacks it, so any
 * WallpaperManager call would stop on NoClassDefFoundError. Nothing calls it.
 */
public final class WallpaperDescription {
}
