/*
 * Prefixes a palette's encoded form with one zero byte, then lets the wrapped encoder write the
 * rest. PaletteDecoder reads that zero as the sign to use its palette decoder instead of decoding
 * an image.
 */
package com.mivorio.dev700274.app1028711;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a palette, writing a magic header first.
 *
 */
public class PaletteMagicEncoder implements com.bumptech.glide.load.ResourceEncoder {
    @Override
    public final String getId() {
        return PaletteMagicEncoder.class.getSimpleName();
    }

    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder;

    public PaletteMagicEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
        this.encoder = encoder;
    }

    private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data,
            OutputStream os) {
        try {
            os.write(0);
            return encoder.encode(data, os);
        } catch (IOException ignored) {
            // A failure while writing the header, or one thrown by the wrapped encoder, is
            // reported as false.
            return false;
        }
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        // The data is cast to a Palette resource without a check.
        return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) data, os);
    }
}
