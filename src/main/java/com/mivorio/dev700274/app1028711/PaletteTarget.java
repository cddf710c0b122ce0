/*
 * A Glide target that asks for the source at its original size and passes the loaded resource,
 * cast to Palette, to a PaletteCallback. Load start and load failure go straight to BaseTarget.
 */
package com.mivorio.dev700274.app1028711;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {
    private final int width;
    private final int height;

    /**
     * Package-visible and may be null. When it is null, a loaded palette is dropped.
     */
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        this.callback = callback;
        // Glide's original-size marker, so the size check in getSize passes.
        this.width = SIZE_ORIGINAL;
        this.height = SIZE_ORIGINAL;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // SIZE_ORIGINAL counts as a valid size, so with the values set in the constructor this
        // check passes.
        if (!com.bumptech.glide.util.Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width:" +
                    " " + this.width + " and height: " + this.height +
                    ", either provide dimensions in the constructor" +
                    " or call override()");
        }
        // Answers at once, so Glide can start the load without waiting for a layout.
        cb.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onResourceReady(Object resource,
            com.bumptech.glide.request.animation.GlideAnimation animation) {
        // A resource that is not a Palette throws a ClassCastException here.
        android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }
}
