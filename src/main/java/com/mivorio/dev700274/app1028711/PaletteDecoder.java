package com.mivorio.dev700274.app1028711;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Resource decoder for palettes.
 *
 */
public class PaletteDecoder implements com.bumptech.glide.load.e {
    /**
     * Reads palettes from the cache stream, which starts with a zero byte.
     */
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    /**
     * Decodes raw images that a new palette is generated from.
     */
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    /**
     * Constructor.
     *
     * @param paletteDecoder Palette decoder.
     * @param bitmapDecoder  Bitmap decoder.
     */
    public PaletteDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final String a() {
        return PaletteDecoder.class.getSimpleName();
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream is,
            int width,
            int height) throws IOException {
        com.bumptech.glide.load.b.l<android.support.v7.d.b> result;
        // Peeking at the first byte needs mark and reset, so the stream is buffered when it lacks
        // them.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        is.mark(1);
        int magic = is.read();
        is.reset();

        // A leading zero byte marks a cached palette; any other first byte is taken as image data.
        if (magic != 0) {
            com.bumptech.glide.load.b.l<Bitmap> bitmapRes = bitmapDecoder.a(is, width, height);
            try {
                Bitmap bitmap = bitmapRes.a();
                android.support.v7.d.b palette =
                        new android.support.v7.d.b.a(bitmap).a().a(PaletteTargets.FIRST)
                                .a(PaletteTargets.SECOND)
                                .a(PaletteTargets.THIRD)
                                .a(PaletteTargets.FOURTH)
                                .a(PaletteTargets.FIFTH)
                                .a(PaletteTargets.SIXTH)
                                .a(PaletteTargets.SEVENTH)
                                .a(PaletteTargets.EIGHTH)
                                .b();

                // If the custom targets found no swatches, the palette is built again after
                // clearing the builder's list at line 348.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a builder =
                            new android.support.v7.d.b.a(bitmap).a().a(PaletteTargets.FIRST)
                                    .a(PaletteTargets.SECOND)
                                    .a(PaletteTargets.THIRD)
                                    .a(PaletteTargets.FOURTH)
                                    .a(PaletteTargets.FIFTH)
                                    .a(PaletteTargets.SIXTH)
                                    .a(PaletteTargets.SEVENTH)
                                    .a(PaletteTargets.EIGHTH);
                    builder.a.clear();
                    palette = builder.b();
                }

                result = new c_2<>(palette);
            } finally {
                // The bitmap resource is always released, even when palette generation throws.
                bitmapRes.c();
            }
        } else {
            // Reads one more byte after the marker and hands the rest of the stream to
            // paletteDecoder only when that byte is zero.
            int type = is.read();
            if (type == 0) {
                return paletteDecoder.a(is, width, height);
            }
            // A zero marker followed by a non-zero byte means the data is not in a readable
            // palette format.
            throw new IOException("Cannot read palette magic.");
        }

        return result;
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height)
            throws IOException {
        return decodePalette((InputStream) source, width, height);
    }
}
