/*
 * Sets a loaded drawable on an ImageView only while the view is still reachable and its tag still
 * equals the given key, ignoring case. The view is held through a SoftReference, so a view that
 * has been cleared is skipped.
 */
package com.mivorio.dev700274.app1028711;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewDrawableCallback implements BitmapLoader.LoadCallback {

    public ImageViewDrawableCallback(final ImageView imageView, final String key) {
        imageViewRef = new SoftReference<>(imageView);
        expectedTag = key;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            final Object tag = imageView.getTag();
            if (tag instanceof String) {
                String currentTag = (String) tag;
                if (currentTag.equalsIgnoreCase(expectedTag)) {
                    imageView.setImageDrawable(drawable);
                    // Clearing the tag means any later callback with the same key leaves the view
                    // alone.
                    imageView.setTag(null);
                }
            }
        }
    }

    private final SoftReference<ImageView> imageViewRef;
    private final String expectedTag;
}
