/*
 * Turns a stream into a Palette in one of two ways, chosen by the stream's first byte. A stream
 * that starts with a zero byte, as PaletteMagicEncoder writes it, is handed past that byte to
 * paletteDecoder. Any other stream is treated as image data: bitmapDecoder decodes it, and the
 * image is analysed against the eight PaletteTargets. The bitmap resource is recycled once the
 * palette has been built.
 */
package com.mivorio.dev700274.app1028711;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Resource decoder for palettes.
 *
 */
public class PaletteDecoder implements com.bumptech.glide.load.ResourceDecoder {
    /**
     * Reads the palette data that follows the zero header byte.
     */
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder;
    /**
     * Decodes image data from the start of the stream, header byte included.
     */
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    /**
     * Constructor.
     *
     * @param paletteDecoder Palette decoder.
     * @param bitmapDecoder  Bitmap decoder.
     */
    public PaletteDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder,
            com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final String getId() {
        // Glide mixes this id into cache keys, and it names the decoder by its class name alone.
        return PaletteDecoder.class.getSimpleName();
    }

    private com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decodePalette(InputStream is,
            int width,
            int height) throws IOException {
        com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> result;
        // Wrapped so that the first byte can be peeked and then put back.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A read limit of one byte is enough, because only the header byte is read before the
        // reset.
        is.mark(1);
        int magic = is.read();
        is.reset();

        // End of stream gives -1, not 0, so an empty stream also goes to bitmapDecoder.
        if (magic != 0) {
            com.bumptech.glide.load.engine.Resource<Bitmap> bitmapRes = bitmapDecoder.decode(is, width, height);
            try {
                Bitmap bitmap = bitmapRes.get();
                android.support.v7.graphics.Palette palette =
                        new android.support.v7.graphics.Palette.Builder(bitmap).clearTargets().addTarget(PaletteTargets.FIRST)
                                .addTarget(PaletteTargets.SECOND)
                                .addTarget(PaletteTargets.THIRD)
                                .addTarget(PaletteTargets.FOURTH)
                                .addTarget(PaletteTargets.FIFTH)
                                .addTarget(PaletteTargets.SIXTH)
                                .addTarget(PaletteTargets.SEVENTH)
                                .addTarget(PaletteTargets.EIGHTH)
                                .generate();

                // If the custom targets found no swatches, the palette is built again without the
                // builder's default filters.
                if (Collections.unmodifiableList(palette.getSwatches()).isEmpty()) {
                    android.support.v7.graphics.Palette.Builder builder =
                            new android.support.v7.graphics.Palette.Builder(bitmap).clearTargets().addTarget(PaletteTargets.FIRST)
                                    .addTarget(PaletteTargets.SECOND)
                                    .addTarget(PaletteTargets.THIRD)
                                    .addTarget(PaletteTargets.FOURTH)
                                    .addTarget(PaletteTargets.FIFTH)
                                    .addTarget(PaletteTargets.SIXTH)
                                    .addTarget(PaletteTargets.SEVENTH)
                                    .addTarget(PaletteTargets.EIGHTH);
                    builder.clearFilters();
                    palette = builder.generate();
                }

                result = new SimpleResource<>(palette);
            } finally {
                // Recycled in the finally block, so the bitmap resource is released even if
                // building the palette throws.
                bitmapRes.recycle();
            }
        } else {
            // The reset left the zero header byte in place. Reading it here means paletteDecoder
            // starts right after it.
            int type = is.read();
            if (type == 0) {
                return paletteDecoder.decode(is, width, height);
            }
            // Reached only when the byte read here is not zero.
            throw new IOException("Cannot read palette magic.");
        }

        return result;
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource decode(Object source, int width, int height)
            throws IOException {
        // The source is cast to InputStream, so any other type fails with a ClassCastException.
        return decodePalette((InputStream) source, width, height);
    }
}
